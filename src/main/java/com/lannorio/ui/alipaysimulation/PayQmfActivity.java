/*
 * Plays a timed, scripted payment progress screen and then hands off to a password screen,
 * choosing the WeChat or Alipay look from the "pay_channel" extra. onCreate posts a chain of
 * Runnables on one main-thread Handler. Each step updates the status text and posts the next one a
 * second later. The WeChat path runs login, fetch order, paying, then the password screen at four
 * seconds; the Alipay path starts at paying and reaches the password screen at two seconds. Only
 * the WeChat password screen is started for a result, and a cancel there turns this screen into a
 * failure state whose repay button re-posts the final step.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.android.R;

import widget.AlipayLoadingDialog;
import widget.WeChatLoadingDialog;

public class PayQmfActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper()); // 主线程handler
    private AlipayLoadingDialog alipayDialog = null;  //支付宝加载对话框
    /**
     * Created in onCreate only for the WeChat channel, or lazily by the repay button; the steps
     * null-check it before use.
     */
    private WeChatLoadingDialog wechatDialog = null;

    /**
     * First step of the WeChat path only; onCreate posts it one second after the screen opens.
     */
    private final Runnable loginStep = new Runnable() {
        @Override
        public void run() {
            TextView textView = findViewById(R.id.alipay_qmf_tv);  //显示当前状态
            textView.setText("正在登录中...");

            // 显示微信登录进度
            if(getIntent().getStringExtra("pay_channel").equals("wechat")) {
                // Stays up through the fetch and paying steps until completePaymentStep dismisses
                // it.
                if (wechatDialog != null) {
                    wechatDialog.show();
                }
            }

            // 延时1秒取订单信息
            handler.postDelayed(fetchOrderStep, 1000);
        }
    };

    /**
     * Reached only from loginStep, so it runs only on the WeChat path, two seconds in.
     */
    private final Runnable fetchOrderStep = new Runnable() {
        @Override
        public void run() {
            TextView textView = findViewById(R.id.alipay_qmf_tv);
            textView.setText("正在获取支付单...");

            // 延时1秒开始支付
            handler.postDelayed(payingStep, 1000);
        }
    };

    /**
     * Entry step for Alipay, posted directly by onCreate, and third step for WeChat, reached from
     * fetchOrderStep.
     */
    private final Runnable payingStep = new Runnable() {
        @Override
        public void run() {
            TextView textView = findViewById(R.id.alipay_qmf_tv);
            textView.setText("支付中...");

            if (!getIntent().getStringExtra("pay_channel").equals("wechat")) {
                // 显示支付宝确认付款进度
                if (alipayDialog != null) {
                    // Stays visible until completePaymentStep dismisses it one second later.
                    alipayDialog.show();
                }
            }

            // 延时1秒进入支付密码界面
            handler.postDelayed(completePaymentStep, 1000);
        }
    };

    /**
     * Also posted by the repay button, so it can run more than once; each run closes the channel's
     * dialog before the next screen opens.
     */
    private final Runnable completePaymentStep = new Runnable() {
        @Override
        public void run() {
            // 先跳转到支付密码输入界面
            Intent pay_password_intent;
            if (getIntent().getStringExtra("pay_channel").equals("wechat")) {
                if (wechatDialog != null) {
                    wechatDialog.dismiss();
                }
                pay_password_intent = new Intent(PayQmfActivity.this, WeChatPayPasswordActivity.class);
                // Request code 1 is what onActivityResult matches, so changing it here means
                // changing it there too.
                startActivityForResult(pay_password_intent, 1);  // 微信输密码界面, 期待有结果回传
            } else {
                // 关闭支付宝加载对话框, 然后跳转到输入支付密码界面, 无需期待结果回传
                if (alipayDialog != null) {
                    alipayDialog.dismiss();
                }
                pay_password_intent = new Intent(PayQmfActivity.this, PayPasswordActivity.class);
                // Started without a result, so nothing returned from the Alipay password screen
                // reaches onActivityResult.
                startActivity(pay_password_intent);
            }
        }
    };

    // 重写onActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 如果请求码为1并且结果码为RESULT_CANCELED，说明微信取消了本次支付
        if (requestCode == 1) {
            // Only a cancel is handled; any other result from the WeChat password screen leaves
            // this screen as it is.
            if (resultCode == RESULT_CANCELED) {
                ImageView imageView = findViewById(R.id.alipay_qmf_status_icon);
                imageView.setImageResource(R.drawable.oasis_ui_alipay_qmf_warning);  // 显示警告符号

                TextView textView = findViewById(R.id.alipay_qmf_tv);  // 显示当前状态
                textView.setText("支付失败");

                TextView repayTextView = findViewById(R.id.activity_qmf_repay);  // 显示再次支付按钮
                repayTextView.setVisibility(View.VISIBLE);

                // onCreate hides this back button for WeChat, and only the WeChat path uses
                // request code 1, so it has to be shown again here.
                TextView activity_qmf_back = findViewById(R.id.activity_qmf_back);  // 显示返回按钮
                activity_qmf_back.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads "pay_channel" several times and calls equals on the result each time, so the extra
     * must be present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_qmf);

        // 请求支付方式为微信时, 该界面显示微信状态图标
        if (getIntent().getStringExtra("pay_channel").equals("wechat")) {
            ImageView imageView = findViewById(R.id.alipay_qmf_status_icon);
            imageView.setImageResource(R.drawable.oasis_ui_alipay_qmf_waiting_blue);
        }

        ImageView activity_qmf_close_1 = findViewById(R.id.activity_qmf_close_1);
        ImageView activity_qmf_close_2 = findViewById(R.id.activity_qmf_close_2);

        // 点击关闭按钮 返回上一级界面
        activity_qmf_close_1.setOnClickListener(v -> finish());

        // 点击关闭按钮 返回上一级界面
        activity_qmf_close_2.setOnClickListener(v -> finish());

        // 重新发起支付
        TextView repayTextView = findViewById(R.id.activity_qmf_repay);
        // Shown by onActivityResult after a WeChat cancel; it skips the login, fetch and paying
        // steps and reopens the password screen one second later.
        repayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏 再次支付按钮 和 返回按钮 两者
                v.setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_qmf_back).setVisibility(View.INVISIBLE);

                // 恢复等待图标
                ImageView imageView = findViewById(R.id.alipay_qmf_status_icon);
                imageView.setImageResource(R.drawable.oasis_ui_alipay_qmf_waiting_blue);

                // 显示重新发起支付状态, 延时1秒再次进入支付密码界面
                TextView textView = findViewById(R.id.alipay_qmf_tv);
                textView.setText("正在重新发起支付...");
                if (wechatDialog == null) {
                    // Created here if onCreate did not make one, so the show call below always has
                    // a dialog.
                    wechatDialog = new WeChatLoadingDialog(PayQmfActivity.this);
                }
                wechatDialog.show();
                handler.postDelayed(completePaymentStep, 1000);
            }
        });

        // 返回按钮
        TextView textView = findViewById(R.id.activity_qmf_back);
        // RESULT_CANCELED reaches the launcher in PaySelectionActivity, which reports it as a user
        // cancel.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 向上一界面返回RESULT_CANCELED，表示支付失败
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // 微信支付时, 隐藏关闭、返回、主页和收藏按钮
        if (getIntent().getStringExtra("pay_channel").equals("wechat")) {
            activity_qmf_close_1.setVisibility(View.INVISIBLE);
            activity_qmf_close_2.setVisibility(View.INVISIBLE);
            // textView here is the back button found just above, not a status label.
            textView.setVisibility(View.INVISIBLE);
            ImageView qmf_star = findViewById(R.id.activity_qmf_star);
            ImageView qmf_home = findViewById(R.id.activity_qmf_home);
            qmf_star.setVisibility(View.INVISIBLE);
            qmf_home.setVisibility(View.INVISIBLE);
        }

        // Starts the step chain; the dialog for the chosen channel is built before its first step
        // can run.
        if(getIntent().getStringExtra("pay_channel").equals("wechat")) {
            wechatDialog = new WeChatLoadingDialog(this);
            handler.postDelayed(loginStep, 1000);
        } else {
            alipayDialog = new AlipayLoadingDialog(this);  // 默认支付宝支付
            handler.postDelayed(payingStep, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        // A closed screen runs none of its pending steps.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
