package com.lannorio.ui.alipaysimulation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.android.R;

/**
 * Tells the user that the balance does not cover the payment; its close button returns to the
 * payment screen behind it.
 */
public class PayNoBalanceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_no_balance);
        findViewById(R.id.pay_no_balance_close).setOnClickListener(v -> finish());
    }
}
