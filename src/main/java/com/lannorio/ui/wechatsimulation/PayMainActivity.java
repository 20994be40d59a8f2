/*
 * Shows the item, price and payee of a simulated payment and drives the pay flow. Pay now opens
 * PayPasswordActivity for a result, and onActivityResult turns its result code into a retry dialog
 * or the success screen. Back asks whether to give up. The state field records what the screen is
 * doing so onDestroy can tell a deliberate end from a kill. onDestroy reports code -4 through
 * WeChatSimulationAgent.invokePayCallback unless the user gave up, the password screen is open, or
 * success was shown.
 */
package com.lannorio.ui.wechatsimulation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;
import com.lannorio.utils.StatusBarUtils;

import java.util.Locale;
import java.util.concurrent.Callable;

public class PayMainActivity extends AppCompatActivity {
    /**
     * Set before every screen or dialog change, because onDestroy decides from its last value
     * whether to report a failure.
     */
    private PayMainState state;

    private enum PayMainState {
        ShowingPayMainActivity,
        ShowingTipDialog,
        ShowingPassword,
        ShowingPaySuccess,
        UserExitManually,
    }

    /**
     * Request code 0 is not checked in onActivityResult. Only the result code matters.
     */
    private void startPasswordActivity() {
        state = PayMainState.ShowingPassword;
        Intent intent = new Intent(this, PayPasswordActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Each button runs its callable and closes the dialog only when it returns TRUE. A null
     * callable, a null result or an exception keeps the dialog open. For example, "忘记密码" passes
     * null, so tapping it leaves the dialog showing.
     */
    private void showTipDialog(String tipText, String leftButtonText, String rightButtonText, final Callable<Boolean> leftCallable, final Callable<Boolean> rightCallable) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitle(tipText)
                .setLeftButton(leftButtonText, Color.BLACK)
                .setRightButton(rightButtonText, 0xff576c95)
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean bDismiss = false;
                        if (leftCallable != null) {
                            try {
                                Boolean bResult = leftCallable.call();
                                if (bResult != null) {
                                    bDismiss = bResult;
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        // The isShowing check keeps a second tap from dismissing an already closed
                        // dialog.
                        if (tipDialog.isShowing() && bDismiss) {
                            tipDialog.dismiss();
                        }
                    }
                })
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean bDismiss = false;
                        if (rightCallable != null) {
                            try {
                                Boolean bResult = rightCallable.call();
                                if (bResult != null) {
                                    bDismiss = bResult;
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        if (tipDialog.isShowing() && bDismiss) {
                            tipDialog.dismiss();
                        }
                    }
                })
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes come from PayPasswordActivity: 0 means it was closed with back, 1 means a
        // wrong password, 2 means the balance is not enough, 3 means success.
        switch (resultCode)
        {
            case 0: {
                // Back on the main screen, whose back or destruction reports the outcome now.
                state = PayMainState.ShowingPayMainActivity;
            }
            break;
            // On a wrong password, "重试" reopens the password screen and closes the dialog.
            case 1: {
                state = PayMainState.ShowingTipDialog;
                showTipDialog("支付密码错误，请重试",
                        "忘记密码",
                        "重试",
                        null,
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                state = PayMainState.ShowingPassword;
                                startPasswordActivity();
                                return Boolean.TRUE;
                            }
                        }
                );
            }
            break;
            // On a low balance, "取消" only closes the dialog. state stays ShowingTipDialog, so a
            // later destruction of this screen still reports -4.
            case 2: {
                state = PayMainState.ShowingTipDialog;
                showTipDialog(WeChatSimulationAgent.remainNotEnoughTipText,
                        "取消",
                        "重试",
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                return Boolean.TRUE;
                            }
                        },
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                state = PayMainState.ShowingPassword;
                                startPasswordActivity();
                                return Boolean.TRUE;
                            }
                        }
                );
            }
            break;
            // Success is reported before PaySuccessActivity starts. state becomes
            // ShowingPaySuccess so the onDestroy that follows finish() stays silent.
            case 3: {
                WeChatSimulationAgent.invokePayCallback(true,
                        WeChatSimulationAgent.buildResultJson(0, "pay success."));

                state = PayMainState.ShowingPaySuccess;
                Intent intent = new Intent(this, PaySuccessActivity.class);
                startActivity(intent);
                finish();
            }
            break;
        }
    }

    /**
     * Replaces the default back with a confirm dialog. "继续支付" returns to the main state, and "放弃"
     * reports -1 and then closes the screen.
     */
    @Override
    public void onBackPressed() {
        state = PayMainState.ShowingTipDialog;
        showTipDialog("是否放弃本次支付?",
                "继续支付",
                "放弃",
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        state = PayMainState.ShowingPayMainActivity;
                        return Boolean.TRUE;
                    }
                },
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // UserExitManually is set before the close so onDestroy does not add a -4
                        // after the -1 already sent.
                        state = PayMainState.UserExitManually;
                        WeChatSimulationAgent.invokePayCallback(false,
                                WeChatSimulationAgent.buildResultJson(-1, "user cancel pay!"));
                        // The qualified super call reaches AppCompatActivity's back handling from
                        // the anonymous class. Calling onBackPressed here would only open the
                        // dialog again.
                        PayMainActivity.super.onBackPressed();
                        return Boolean.TRUE;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_wechat_simulation_activity_pay_main);
        overridePendingTransition(R.anim.oasis_ui_wechat_pay_dialog_push_bottom_in, R.anim.none);
        state = PayMainState.ShowingPayMainActivity;

        ActionBar actionBar = getSupportActionBar();
        // 隐藏系统标题栏
        if (actionBar != null) {
            actionBar.hide();
        }

        // The translucent status bar lets content draw under it, which the padding below offsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        TextView tvItemName = findViewById(R.id.item_name);
        TextView tvItemPrice = findViewById(R.id.item_price);
        TextView tvPayeeName = findViewById(R.id.payee_name);

        ConstraintLayout layout = findViewById(R.id.main_layout);
        // 修复沉浸式效果下Activity内容覆盖状态栏的问题, 每个Activity的根view都要加上这一句
        layout.setPadding(0, StatusBarUtils.getStatusBarHeight(getApplicationContext()), 0, 0);

        if (tvItemName != null) {
            tvItemName.setText(WeChatSimulationAgent.itemDescription);
        }

        if (tvItemPrice != null) {
            // Two decimals in the device locale, so 6.5 shows as "￥6.50", or "￥6,50" in
            // comma-decimal locales.
            String price = String.format(Locale.getDefault(), "%.2f", WeChatSimulationAgent.itemPrice);
            tvItemPrice.setText("￥" + price);
        }

        if (tvPayeeName != null) {
            tvPayeeName.setText(WeChatSimulationAgent.payeeName);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d("PayMainActivity", "onDestroy: state == " + this.state);
        // ShowingPassword is excluded because the open PayPasswordActivity reports its own kill
        // with the same -4 code.
        if (this.state != PayMainState.UserExitManually && this.state != PayMainState.ShowingPassword && this.state != PayMainState.ShowingPaySuccess) {
            WeChatSimulationAgent.invokePayCallback(false,
                    WeChatSimulationAgent.buildResultJson(
                            -4,
                            "pay activity has been killed, pay failed!"));
        }
        super.onDestroy();
    }

    public void onExitClick(View view) {
        onBackPressed();
    }

    /**
     * Does the same as startPasswordActivity, so state marks the password screen as owning the
     * outcome.
     */
    public void onPayNowClick(View view) {
        state = PayMainState.ShowingPassword;
        Intent intent = new Intent(this, PayPasswordActivity.class);
        startActivityForResult(intent, 0);
    }
}
