/*
 * Shows the payee and price after a successful payment. PayMainActivity sends the success callback
 * before opening this screen, so destroying it reports nothing. Back or the exit control starts
 * WeChatSimulationAgent.callerActivityClass with CLEAR_TOP and SINGLE_TOP. If that activity is
 * already in the task, Android closes the activities above it, this one included, and hands the
 * intent to the existing instance.
 */
package com.lannorio.ui.wechatsimulation;

import android.content.Intent;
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

public class PaySuccessActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // Goes back to the caller instead of to PayMainActivity, which already finished after the
        // success result.
        Intent intent = new Intent(this, WeChatSimulationAgent.callerActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // super.onBackPressed is not called, so this screen closes only through the clear-top of
        // the caller's task.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_wechat_simulation_activity_pay_success);
        overridePendingTransition(R.anim.oasis_ui_wechat_pay_dialog_push_bottom_in, R.anim.none);

        ActionBar actionBar = getSupportActionBar();
        // 隐藏系统标题栏
        if (actionBar != null) {
            actionBar.hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        TextView tvPayeeName = findViewById(R.id.payee_name);
        TextView tvItemPrice = findViewById(R.id.item_price);
        ConstraintLayout layout = findViewById(R.id.main_layout);

        // 修复沉浸式效果下Activity内容覆盖状态栏的问题, 每个Activity的根view都要加上这一句
        layout.setPadding(0, StatusBarUtils.getStatusBarHeight(getApplicationContext()), 0, 0);

        if (tvPayeeName != null) {
            tvPayeeName.setText(WeChatSimulationAgent.payeeName);
        }

        if(tvItemPrice != null) {
            // Same two-decimal, device-locale price as the other pay screens, so all of them show
            // one value.
            String price = String.format(Locale.getDefault(), "%.2f", WeChatSimulationAgent.itemPrice);
            tvItemPrice.setText("￥" + price);
        }
    }

    /**
     * Tag for the log line below, taken from the class name.
     */
    private final String TAG = PaySuccessActivity.class.getSimpleName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    public void onExitClick(View view) {
        onBackPressed();
    }
}
