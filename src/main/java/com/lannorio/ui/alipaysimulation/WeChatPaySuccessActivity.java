/*
 * Shows the full-screen payment success page. It draws content behind a transparent status bar and
 * picks dark or light status-bar icons from the night-mode setting. It then prints
 * AlipaySimulationAgent.payAmount, and the complete button opens PaySuccessQmfActivity with
 * pay_channel set to "wechat".
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.android.R;

public class WeChatPaySuccessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_success_wechat);

        // Clearing the translucent flag and asking to draw bar backgrounds lets the transparent
        // color take effect. The layout flags below then extend the content under the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag needs API 23. In night mode it is cleared so the icons stay
        // light; otherwise it is set for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        ((TextView) findViewById(R.id.pay_success_amount)).setText(AlipaySimulationAgent.payAmount);

        findViewById(R.id.pay_success_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeChatPaySuccessActivity.this, PaySuccessQmfActivity.class);
                // The extra tells PaySuccessQmfActivity which channel the payment came through.
                intent.putExtra("pay_channel", "wechat");
                startActivity(intent);
            }
        });
    }
}
