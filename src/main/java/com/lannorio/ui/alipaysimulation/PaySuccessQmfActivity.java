/*
 * Shows the final success screen with the paid amount in whole yuan and sends every close action
 * back to the host activity using FLAG_ACTIVITY_CLEAR_TOP. When a "pay_channel" extra equal to
 * "wechat" is present, it hides the close, star and home icons and shows a fixed merchant name.
 * Without the extra, the default look stays.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;

public class PaySuccessQmfActivity extends AppCompatActivity {

    // 从当前Activity返回宿主App
    protected void returnToHostApp() {
        // 返回宿主App界面并关闭其上的Activity
        Intent intent = new Intent(PaySuccessQmfActivity.this, ActivityManager.getActivity().getClass());
        // CLEAR_TOP finishes the payment screens stacked above the host activity when it is in the
        // task, and brings the host back.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_qmf_success);

        // 隐藏supportActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // 判断是否传入了支付渠道
        if (getIntent().hasExtra("pay_channel")) {
            // 获取传递过来的pay_channel
            String payChannel = getIntent().getStringExtra("pay_channel");

            // 判断pay_channel的值，如果是"wechat"
            if (payChannel.equals("wechat")) {
                ImageView activity_qmf_close_1 = findViewById(R.id.activity_qmf_close_1);
                ImageView activity_qmf_close_2 = findViewById(R.id.activity_qmf_close_2);
                ImageView qmf_star = findViewById(R.id.activity_qmf_star);
                ImageView qmf_home = findViewById(R.id.activity_qmf_home);
                activity_qmf_close_1.setVisibility(View.INVISIBLE);
                activity_qmf_close_2.setVisibility(View.INVISIBLE);
                qmf_star.setVisibility(View.INVISIBLE);
                qmf_home.setVisibility(View.INVISIBLE);
                TextView textView = findViewById(R.id.activity_qmf_merchant_name);  // 显示商户名称
                textView.setText("示例商户");
            }
        }

        // 获得ui实例
        TextView amountText = findViewById(R.id.activity_qmf_pay_amount);
        // Looked up again outside the WeChat branch; when hidden they still get listeners, but
        // invisible views receive no taps.
        ImageView activity_qmf_close_1 = findViewById(R.id.activity_qmf_close_1);
        ImageView activity_qmf_close_2 = findViewById(R.id.activity_qmf_close_2);
        TextView activity_qmf_close_3 = findViewById(R.id.activity_qmf_close_3); //返回文本

        // 设置ui
        String payAmount = AlipaySimulationAgent.payAmount;
        // Only the integer part is kept, so "12.50" becomes "12元" and "6" becomes "6元".
        int dot = payAmount.indexOf(".");
        String outputStr = (dot < 0 ? payAmount : payAmount.substring(0, dot)) + "元";
        amountText.setText(outputStr);

        // 点击关闭按钮 返回宿主App
        activity_qmf_close_1.setOnClickListener(v -> returnToHostApp());

        // 点击关闭按钮 返回宿主App
        activity_qmf_close_2.setOnClickListener(v -> returnToHostApp());

        // 点击返回文本 返回宿主App
        activity_qmf_close_3.setOnClickListener(v -> returnToHostApp());
    }
}
