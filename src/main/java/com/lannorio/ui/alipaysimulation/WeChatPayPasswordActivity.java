/*
 * Shows a full-width payment password sheet anchored to the bottom of the screen, with six dots
 * and a numeric keypad, and fills in the amount and card from static fields of
 * AlipaySimulationAgent. Each key press goes through onNumKeyClick, which grows or shrinks the
 * shared password buffer and shows or hides the matching dot. On the sixth digit the header
 * switches to a waiting view. The same main-thread handler then runs waitingAnimationTask every
 * 200 ms and checkPasswordTask once after 1000 ms. That check stops the animation, closes the
 * sheet and opens either PayNoBalanceActivity or, after reporting success to the listener,
 * WeChatPaySuccessActivity.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public class WeChatPayPasswordActivity extends AppCompatActivity {
    /**
     * Digits typed so far. Its length is also the index of the next dot to reveal, and
     * onNumKeyClick keeps it between 0 and 6.
     */
    private StringBuilder password;
    private LinearLayout keyboardGroup;
    private ImageView[] passwordDots;

    private final ImageView[] waitingDots = new ImageView[3];
    /**
     * Index of the row of waitingFrameSequence now on screen. onCreate resets it to 0 and
     * waitingAnimationTask advances it modulo 4.
     */
    private int waitingFrame = 0;
    private final int[] waitingDotImages = {
            R.drawable.oasis_ui_alipay_qmf_circle_dot_0,
            R.drawable.oasis_ui_alipay_qmf_circle_dot_1,
            R.drawable.oasis_ui_alipay_qmf_circle_dot_2,
    };
    /**
     * Each row gives, for dots 0, 1 and 2, an index into waitingDotImages. For example, frame 1 is
     * {1, 0, 1}, so the middle dot gets image 0 and both outer dots get image 1.
     */
    private final int[][] waitingFrameSequence = {
            {0, 1, 2},
            {1, 0, 1},
            {2, 1, 0},
            {1, 2, 1},
    };

    /**
     * Card icons indexed by AlipaySimulationAgent.payCardType[0]. bankNames holds the matching
     * label at the same index, so both arrays must keep the same order and length.
     */
    private int[] bankImages = {R.drawable.oasis_ui_alipay_input_password_zhaoshang_bank,R.drawable.oasis_ui_alipay_input_password_jianshe_bank,R.drawable.oasis_ui_alipay_input_password_guangda_bank,R.drawable.oasis_ui_alipay_input_password_gongshang_bank,R.drawable.oasis_ui_alipay_input_password_nongye_bank,R.drawable.oasis_ui_alipay_input_password_youzheng_bank};
    private String[] bankNames = {"招商银行储蓄卡","中国建设银行储蓄卡","中国光大银行储蓄卡","中国工商银行储蓄卡","中国农业银行储蓄卡","中国邮政储蓄银行储蓄卡"};

    /**
     * Bound to the main looper, so both delayed tasks run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted to run 1000 ms after the sixth digit is entered.
     */
    private final Runnable checkPasswordTask = new Runnable() {
        @Override
        public void run() {
            // The animation task reposts itself every 200 ms, so it must be removed here or it
            // would keep running after the result.
            handler.removeCallbacks(waitingAnimationTask);
            // The no-balance page is chosen when the configured password is the literal "******",
            // or when enableBalanceNotEnough is on and the typed digits equal the configured
            // password. Any other input counts as correct. For example, with the switch on and
            // "123456" configured, typing 123456 opens PayNoBalanceActivity and typing 654321
            // reports success.
            if (AlipaySimulationAgent.balanceNotEnoughPassword.equals("******") || (AlipaySimulationAgent.enableBalanceNotEnough && AlipaySimulationAgent.balanceNotEnoughPassword.equals(password.toString()))) {
                openNoBalancePage();
            } else {
                onPasswordVerified();
            }
        }
    };

    private final Runnable waitingAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (waitingDots[0] != null && waitingDots[1] != null && waitingDots[2] != null) {
                // Cycles 0, 1, 2, 3 and back to 0, and repaints all three dots from the new row.
                waitingFrame = (waitingFrame + 1) % 4;
                for (int i = 0; i < 3; i++) {
                    waitingDots[i].setImageResource(waitingDotImages[waitingFrameSequence[waitingFrame][i]]);
                }
            }

            // Reposts itself whether or not the dots exist. The loop ends only through
            // removeCallbacks in checkPasswordTask, a new sixth digit, or onDestroy.
            handler.postDelayed(this, 200);
        }
    };

    private void openNoBalancePage() {
        // Dismisses this sheet through the normal back handling before the next page opens.
        onBackPressed();
        Intent intent = new Intent(this, PayNoBalanceActivity.class);
        startActivity(intent);
    }

    private void onPasswordVerified() {
        // Dismisses the sheet first, in the same way as openNoBalancePage.
        onBackPressed();

        // Clears the paying state and reports success to sPayListener, if set, before the success
        // page starts.
        AlipaySimulationAgent.isPaying = false;
        if (AlipaySimulationAgent.sPayListener != null) {
            AlipaySimulationAgent.sPayListener.onResult(true, AlipaySimulationAgent.getError(0, "success."));
        }

        Intent intent = new Intent(this, WeChatPaySuccessActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides the sheet up from the bottom while the previous screen stays still behind it.
        overridePendingTransition(R.anim.oasis_ui_wechat_pay_dialog_push_bottom_in, R.anim.none);

        // The screen width is read so the window can be stretched to the full width below, while
        // its height wraps the content.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        Window window = getWindow();
        // Window features must be requested before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background with zero decor padding lets the layout's own shape reach the
        // window edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.OasisTheme_WeChatSimulation_DialogStyle_AnimBottom);
        // Anchors the sheet to the bottom edge, matching the bottom-in animation.
        window.setGravity(Gravity.BOTTOM);

        // setNavigationBarColor exists from API 21 and the translucent status flag from API 19,
        // which is why these are version-guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#EDEDED"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_password_wechat);

        waitingDots[0] = findViewById(R.id.wechat_waiting_dot_0);
        waitingDots[1] = findViewById(R.id.wechat_waiting_dot_1);
        waitingDots[2] = findViewById(R.id.wechat_waiting_dot_2);
        // The dots start on images 0, 1 and 2, which is row 0 of waitingFrameSequence, so this
        // matches waitingFrame being 0.
        waitingDots[0].setImageResource(waitingDotImages[0]);
        waitingDots[1].setImageResource(waitingDotImages[1]);
        waitingDots[2].setImageResource(waitingDotImages[2]);
        waitingFrame = 0;

        TextView price = findViewById(R.id.item_price);
        // Amount and card details come straight from AlipaySimulationAgent. Only the first entry
        // of payCardType and payCardCode is shown.
        price.setText("￥" + AlipaySimulationAgent.payAmount);
        ((ImageView) findViewById(R.id.oasis_ui_alipay_simulation_bank)).setImageResource(bankImages[AlipaySimulationAgent.payCardType[0]]);
        ((TextView) findViewById(R.id.oasis_ui_alipay_simulation_bank_name)).setText(bankNames[AlipaySimulationAgent.payCardType[0]]);
        ((TextView) findViewById(R.id.oasis_ui_alipay_simulation_bank_number)).setText("**** **** **** " + AlipaySimulationAgent.payCardCode[0]);

        keyboardGroup = findViewById(R.id.keyboard_group);
        ImageView back = findViewById(R.id.btn_exit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout rl1 = findViewById(R.id.oasis_ui_alipay_simulation_rl_1);
        RelativeLayout rl2 = findViewById(R.id.oasis_ui_alipay_simulation_rl_2);
        RelativeLayout rl3 = findViewById(R.id.oasis_ui_alipay_simulation_rl_3);
        RelativeLayout rl4 = findViewById(R.id.oasis_ui_alipay_simulation_rl_4);

        // The layout holds two alternative pairs of rows. rl2 and rl4 stay visible when a
        // no-balance result is possible, meaning the switch is on or the password is "******".
        // Otherwise rl1 and rl3 stay visible.
        if (AlipaySimulationAgent.enableBalanceNotEnough || AlipaySimulationAgent.balanceNotEnoughPassword.equals("******")) {
            rl1.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        } else {
            rl2.setVisibility(View.GONE);
            rl4.setVisibility(View.GONE);
        }

        // Order matters here: dot i is revealed when digit number i + 1 is typed.
        int[] passwordDotId = {
                R.id.dot_0,
                R.id.dot_1,
                R.id.dot_2,
                R.id.dot_3,
                R.id.dot_4,
                R.id.dot_5,
        };
        passwordDots = new ImageView[passwordDotId.length];
        for (int i = 0, l = passwordDotId.length; i < l; ++i) {
            passwordDots[i] = findViewById(passwordDotId[i]);
        }

        // A digit key supplies its value through the first character of its text, so key labels
        // must start with their digit.
        Button[] buttons = {
                findViewById(R.id.key_0),
                findViewById(R.id.key_1),
                findViewById(R.id.key_2),
                findViewById(R.id.key_3),
                findViewById(R.id.key_4),
                findViewById(R.id.key_5),
                findViewById(R.id.key_6),
                findViewById(R.id.key_7),
                findViewById(R.id.key_8),
                findViewById(R.id.key_9),
        };
        ImageButton backButton = findViewById(R.id.key_back);
        for (Button button : buttons) {
            // Keys missing from the layout are skipped rather than failing.
            if (button == null) continue;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNumKeyClick(v);
                }
            });
        }
        // The delete key is an ImageButton, not a Button. onNumKeyClick relies on that type to
        // tell it apart from the digit keys.
        if (backButton != null) {
            backButton.setClickable(true);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNumKeyClick(v);
                }
            });
            // Shrink the back icon to 60% and center it once the button has been laid out
            backButton.post(new Runnable() {
                @Override
                public void run() {
                    backButton.setScaleType(ImageView.ScaleType.MATRIX);
                    float width = backButton.getDrawable().getIntrinsicWidth();
                    float height = backButton.getDrawable().getIntrinsicHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.6f, 0.6f);
                    // For example, a 100 px wide button with a 50 px icon shows the icon at 30 px,
                    // shifted right by (100 - 30) / 2 = 35 px.
                    matrix.postTranslate((backButton.getWidth() - (width * 0.6f)) / 2, (backButton.getHeight() - (height * 0.6f)) / 2);
                    backButton.setImageMatrix(matrix);
                }
            });
        }

        // 8 is only the initial capacity. onNumKeyClick enforces the six-digit cap.
        password = new StringBuilder(8);

        // All dots start hidden, and each typed digit reveals one.
        for (int i = 0, l = passwordDots.length; i < l; ++i) {
            if (passwordDots[i] != null) {
                passwordDots[i].setVisibility(View.GONE);
            } else {
                Logger.e("WeChatPayPasswordActivity", "passwordDot id(" + 0 + ") has a null value!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    /**
     * Handles both the digit keys and the delete key. Delete removes the last digit and hides the
     * dot at the new length: going from 3 digits to 2 hides dot index 2. On an empty buffer it
     * does nothing.
     */
    public void onNumKeyClick(View view) {
        char value;
        if (view instanceof ImageButton) {
            Logger.d("WeChatPayPasswordActivity", "onNumKeyClick: pressed: key_back");
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
                passwordDots[password.length()].setVisibility(View.GONE);
            }
            Logger.d("WeChatPayPasswordActivity", "onNumKeyClick: password length: " + password.length());
            return;
        } else if (view instanceof Button) {
            value = ((Button) view).getText().toString().charAt(0);
            Logger.d("WeChatPayPasswordActivity", "onNumKeyClick: pressed: number key");
        } else {
            Logger.e("WeChatPayPasswordActivity", "onNumKeyClick: unknown type: " + view.getClass().getName());
            return;
        }

        // Digits beyond six are dropped, which also ignores digit presses while the check is
        // pending. Delete still works during that time.
        if (password.length() >= 6) {
            Logger.e("WeChatPayPasswordActivity", "onNumKeyClick: The number of password digits has reached the upper limit!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            return;
        }

        // The dot at the current length is revealed before appending, so the indices used run from
        // 0 to 5.
        passwordDots[password.length()].setVisibility(View.VISIBLE);
        password.append(value);

        if (password.length() >= 6) {
            RelativeLayout rlClose = findViewById(R.id.rl_close);
            RelativeLayout rlWaiting = findViewById(R.id.rl_waiting);
            LinearLayout llPay = findViewById(R.id.ll_pay);
            // Hides the close control and the pay area and shows the waiting view until the
            // delayed check runs.
            rlClose.setVisibility(View.INVISIBLE);
            rlWaiting.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.INVISIBLE);
            // The check runs at 1000 ms and the first animation frame at 200 ms, so about four
            // frames show before the result. A sixth digit typed again replaces the pending ones.
            handler.removeCallbacks(checkPasswordTask);
            handler.removeCallbacks(waitingAnimationTask);
            handler.postDelayed(checkPasswordTask, 1000);
            handler.postDelayed(waitingAnimationTask, 200);
        }
    }

    @Override
    protected void onStart() {
        // Restores the entry state each time the activity becomes visible: the close and pay views
        // are shown and the waiting view is hidden.
        super.onStart();
        RelativeLayout rlClose = findViewById(R.id.rl_close);
        RelativeLayout rlWaiting = findViewById(R.id.rl_waiting);
        LinearLayout llPay = findViewById(R.id.ll_pay);
        rlClose.setVisibility(View.VISIBLE);
        rlWaiting.setVisibility(View.INVISIBLE);
        llPay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // A closed sheet reports nothing and opens no page after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
