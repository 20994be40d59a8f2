/*
 * Confirmation screen for leaving a payment. Cancelling, from either the close icon or the cancel
 * text, clears isPaying and reports code -1 to the agent's listener. It then reopens the class of
 * ActivityManager's current activity with FLAG_ACTIVITY_CLEAR_TOP. Continuing only closes this
 * screen.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;

public class PayCancelCheckActivity extends AppCompatActivity {
    protected void cancelPayment(){
        AlipaySimulationAgent.isPaying = false;
        if(AlipaySimulationAgent.sPayListener != null){
            AlipaySimulationAgent.sPayListener.onResult(false, AlipaySimulationAgent.getError(-1, "user canceled."));
        }
        // CLEAR_TOP finishes the activities stacked above an existing instance of that class in
        // the task.
        Intent intent = new Intent(this, ActivityManager.getActivity().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void continuePayment(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen through the default handling and then still cancels the whole
        // payment.
        super.onBackPressed();
        cancelPayment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_cancel_check);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ImageView closeButton = findViewById(R.id.pay_cancel_check_close);
        TextView cancelButton = findViewById(R.id.pay_cancel);
        TextView continueButton = findViewById(R.id.pay_continue);

        closeButton.setOnClickListener( v -> cancelPayment());
        cancelButton.setOnClickListener( v ->cancelPayment());
        continueButton.setOnClickListener( v-> continuePayment());
    }
}
