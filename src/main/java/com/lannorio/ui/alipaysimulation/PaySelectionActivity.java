/*
 * Shows the order amount and description from AlipaySimulationAgent, plus two channel rows whose
 * labels, icons and click handlers follow payChannelSort and payChannelActive. Clicking an enabled
 * row goes through waitThenRun: a progress bar for one second, then, for Alipay only, a loading
 * dialog for one more second, then PayQmfActivity opens with the chosen channel. A RESULT_CANCELED
 * from that screen notifies the agent's listener of a user cancel and returns to the host
 * activity. The close icon and the system back key both open a cancel check screen on top instead
 * of leaving.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;

import widget.DelayedActionCallback;
import widget.PaySelectionLoadingDialog;

import java.util.HashMap;

public class PaySelectionActivity extends AppCompatActivity {

    /**
     * Built at the end of onCreate; only the posted steps use it, and they run after a click, so
     * it is set by then.
     */
    private PaySelectionLoadingDialog loadingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DelayedActionCallback delayedCallback;

    /**
     * Maps channel keys from payChannelSort to row labels; get returns null for an unknown key.
     */
    private HashMap<String,String> channelNames = new HashMap<String,String>() {
        {
            put("alipay","支付宝");
            put("wechat","微信");
        }
    };
    /**
     * Drawable ids per channel key; an unknown key leaves the row's layout icon in place.
     */
    private HashMap<String,Integer> channelIcons = new HashMap<String,Integer>() {
        {
            put("alipay",R.drawable.oasis_ui_alipay_icon_logo);
            put("wechat",R.drawable.oasis_ui_wechat_icon_logo);
        }
    };

    /**
     * Set on each row click; decides whether the two steps show and dismiss loadingDialog.
     */
    private boolean isAlipaySelected = true;

    /**
     * 显示进度条, 延时后执行回调
     * @param delayMillis 进度条显示时间
     * @param callback 延时结束后的回调
     */
    private void waitThenRun(long delayMillis, DelayedActionCallback callback) {
        // Only one pending callback is held, so a second click before the first one runs replaces
        // it, and its pending steps with it.
        handler.removeCallbacks(showProgressStep);
        handler.removeCallbacks(hideProgressStep);
        // Kept in a field because hideProgressStep calls it, not this method.
        delayedCallback = callback;
        ProgressBar progressBar = findViewById(R.id.pay_selection_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // The wait from click to callback is delayMillis plus the fixed second in
        // showProgressStep; with 1000 that makes two seconds.
        handler.postDelayed(showProgressStep, delayMillis);
    }
    /**
     * Ends the progress bar phase and, for Alipay, opens loadingDialog for the fixed second before
     * hideProgressStep.
     */
    private final Runnable showProgressStep = new Runnable() {
        @Override
        public void run() {
            ProgressBar progressBar = findViewById(R.id.pay_selection_progressbar);
            progressBar.setVisibility(View.INVISIBLE);
            if (isAlipaySelected) {
                loadingDialog.show();
            }
            handler.postDelayed(hideProgressStep, 1000);
        }
    };
    /**
     * Runs one second after showProgressStep, dismisses the dialog under the same flag that showed
     * it, then runs the stored callback.
     */
    private final Runnable hideProgressStep = new Runnable() {
        @Override
        public void run() {
            if (isAlipaySelected) {
                loadingDialog.dismiss();
            }
            delayedCallback.onFinish();
        }
    };

    // 支付失败或用户取消支付的处理方法
    protected void onUserCanceled() {
        // Cleared before the listener runs, so the listener already sees the agent as not paying.
        AlipaySimulationAgent.isPaying = false;
        if(AlipaySimulationAgent.sPayListener != null){
            // Reports failure with code -1 and the message "user canceled." to whoever registered
            // the listener.
            AlipaySimulationAgent.sPayListener.onResult(false, AlipaySimulationAgent.getError(-1,"user canceled."));
        }

        // 返回宿主App界面并关闭其上的Activity
        Intent intent = new Intent(this, ActivityManager.getActivity().getClass());
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above the host activity when it
        // is in the task, and brings the host back to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // 打开付款取消确认界面, 点击关闭按钮或系统返回键时触发
    protected void openCancelCheck() {
        // Also opened by the close icon set up in onCreate.
        Intent intent = new Intent(this, PayCancelCheckActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The screen stays open under the cancel check, so "continue" comes back to it.
        openCancelCheck();  // 打开付款取消确定界面
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_selection);
        // 隐藏supportActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // 获得ui实例
        TextView amountText = findViewById(R.id.pay_selection_amount);
        TextView descriptionText = findViewById(R.id.pay_selection_description);
        ImageView pay_selection_close = findViewById(R.id.pay_selection_close);

        TextView pay_selection_name_1 = findViewById(R.id.pay_selection_1_name);
        TextView pay_selection_name_2 = findViewById(R.id.pay_selection_2_name);
        ImageView pay_selection_icon_1 = findViewById(R.id.pay_selection_1_icon);
        ImageView pay_selection_icon_2 = findViewById(R.id.pay_selection_2_icon);

        RelativeLayout[] payLayouts = new RelativeLayout[2];
        payLayouts[0] = findViewById(R.id.pay_selection_1);
        payLayouts[1] = findViewById(R.id.pay_selection_2);

        // 设置ui
        amountText.setText(AlipaySimulationAgent.payAmount);
        descriptionText.setText(AlipaySimulationAgent.payDescription);
        pay_selection_close.setOnClickListener((view)->{
            openCancelCheck();
        });
        String[] sort = AlipaySimulationAgent.payChannelSort;
        // With no sort list, or fewer than two entries, the rows keep the names and icons from the
        // layout.
        if(sort != null && sort.length>=2){
            pay_selection_name_1.setText(channelNames.get(sort[0]));
            pay_selection_name_2.setText(channelNames.get(sort[1]));

            Integer res1 = channelIcons.get(sort[0]);
            Integer res2 = channelIcons.get(sort[1]);
            if(res1!=null){
                pay_selection_icon_1.setImageResource(res1);
            }
            if(res2!=null){
                pay_selection_icon_2.setImageResource(res2);
            }
        }

        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity starts. PayQmfActivity also returns RESULT_CANCELED when it finishes without
        // setResult, as with its close icons or the back key, so those also count as a cancel.
        ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_CANCELED) {
                            // 支付被取消时通知取消结果
                            onUserCanceled();
                        }
                    }
                });

        // payChannelActive[i] enables layout i; a missing entry counts as disabled. A disabled
        // layout gets no click listener, and one past the end of the sort list pays with "alipay".
        for(int i =0; i<payLayouts.length; ++i){
            // 为已启用的支付渠道设置点击事件
            if (i >= AlipaySimulationAgent.payChannelActive.length || !AlipaySimulationAgent.payChannelActive[i]) {
                continue;
            }
            // Example: payChannelSort {"wechat","alipay"} gives row 0 "wechat" and row 1 "alipay";
            // a null sort gives "alipay" to both rows.
            String channel = "alipay";
            if(sort != null && i < sort.length && sort[i] != null){
                channel = sort[i];
            }
            final String finalChannel = channel;

            payLayouts[i].setOnClickListener((view)->{
                // With a null payChannelSort the flag stays false even when the channel is
                // "alipay", so no loading dialog is shown.
                isAlipaySelected = AlipaySimulationAgent.payChannelSort!=null && finalChannel.equals("alipay");
                waitThenRun(1000, new DelayedActionCallback() {
                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(PaySelectionActivity.this, PayQmfActivity.class);
                        // PayQmfActivity reads this extra in onCreate and in its steps, so it must
                        // always be set.
                        intent.putExtra("pay_channel",finalChannel);
                        resultLauncher.launch(intent);
                    }
                });
            });
        }

        loadingDialog = new PaySelectionLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        // A closed screen shows no dialog and opens no next screen after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
