/*
 * Shows the password step of the simulated payment. The amount, account, avatar and two selectable
 * cards come from AlipaySimulationAgent's static fields. The keypad exists only after the continue
 * button calls resetPayment, which runs setupViews. Each digit schedules checkTask on the
 * main-thread handler; once six digits stand, isPasswordCorrect chooses between a delayed success
 * and an error that clears the entry. The delayed success clears isPaying, reports code 0 and
 * opens PaySuccessActivity. onDestroy drops all pending handler work.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

import widget.AlipayLoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PayPasswordActivity extends AppCompatActivity {
    private AlipayLoadingDialog loadingDialog;
    /**
     * Indexed by payCardType, in the same order as bankNames: type 0 picks the first logo and the
     * first name. A type outside 0..5 throws ArrayIndexOutOfBoundsException in onCreate.
     */
    private int[] bankLogos = new int[]{
            R.drawable.oasis_ui_alipay_input_password_zhaoshang_bank,
            R.drawable.oasis_ui_alipay_input_password_jianshe_bank,
            R.drawable.oasis_ui_alipay_input_password_guangda_bank,
            R.drawable.oasis_ui_alipay_input_password_gongshang_bank,
            R.drawable.oasis_ui_alipay_input_password_nongye_bank,
            R.drawable.oasis_ui_alipay_input_password_youzheng_bank
    };
    private String[] bankNames = new String[]{
            "招商银行储蓄卡",
            "中国建设银行储蓄卡",
            "中国光大银行储蓄卡",
            "中国工商银行储蓄卡",
            "中国农业银行储蓄卡",
            "中国邮政储蓄银行储蓄卡"
    };

    /**
     * The digits entered so far, at most six. Its length equals the number of dots the keypad has
     * shown.
     */
    private String inputPassword = "";
    /**
     * Bound to the main looper, so checks and the success step run on the UI thread and can touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each setupViews call rebinds these to the freshly inflated dot views.
     */
    ImageView[] passwordDots = new ImageView[6];

    /**
     * Converts dp to pixels by screen density and truncates the result; for example, 16 dp at
     * density 2.0 gives 32.
     */
    private int dpToPx(int dp){
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Rebuilds the password and keyboard area and rebinds passwordDots and the key listeners to
     * the new views. It runs only from resetPayment.
     */
    private void setupViews(){
        // The close icon becomes a back arrow, but its listener from onCreate still calls
        // closePage.
        ImageView closeButton = findViewById(R.id.pay_password_close);
        closeButton.setImageResource(R.drawable.oasis_ui_alipay_input_password_arrow_back);

        // 账户View布局
        RelativeLayout relativeLayout = findViewById(R.id.pay_password_relative_layout);
        // 账户View的ImageView
        ImageView cardArrowDown = new ImageView(this);
        // Each call adds one more arrow view to the relative layout; views added by earlier calls
        // are not removed.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(16), dpToPx(16));
        layoutParams.setMargins(0, dpToPx(7), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        cardArrowDown.setImageResource(R.drawable.oasis_ui_alipay_input_password_arrow_down);
        cardArrowDown.setLayoutParams(layoutParams);
        cardArrowDown.requestLayout();
        relativeLayout.addView(cardArrowDown);
        // 账户View中的选择银行TextView
        TextView cardTextView = findViewById(R.id.pay_password_card);
        RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) cardTextView.getLayoutParams();
        // The 22 dp end margin leaves room for the 16 dp arrow aligned to the parent's end.
        tvLayoutParams.setMarginEnd(dpToPx(22));
        cardTextView.setLayoutParams(tvLayoutParams);

        // 替换密码和键盘布局
        LinearLayout container = findViewById(R.id.pay_password_container);
        // The container's old content is dropped and replaced by newly inflated password and
        // keyboard layouts, so the ids looked up below resolve to the new views.
        container.removeAllViews();
        View password = LayoutInflater.from(this).inflate(R.layout.oasis_ui_alipay_simulation_layout_password, container, false);
        View keyboard = LayoutInflater.from(this).inflate(R.layout.oasis_ui_alipay_simulation_layout_keyboard, container, false);
        container.addView(password);
        container.addView(keyboard);

        TextView keyboard0 = findViewById(R.id.keyboard_0);
        TextView keyboard1 = findViewById(R.id.keyboard_1);
        TextView keyboard2 = findViewById(R.id.keyboard_2);
        TextView keyboard3 = findViewById(R.id.keyboard_3);
        TextView keyboard4 = findViewById(R.id.keyboard_4);
        TextView keyboard5 = findViewById(R.id.keyboard_5);
        TextView keyboard6 = findViewById(R.id.keyboard_6);
        TextView keyboard7 = findViewById(R.id.keyboard_7);
        TextView keyboard8 = findViewById(R.id.keyboard_8);
        TextView keyboard9 = findViewById(R.id.keyboard_9);
        RelativeLayout keyboardDelete = findViewById(R.id.keyboard_delete);
        passwordDots[0] = findViewById(R.id.password_1);
        passwordDots[1] = findViewById(R.id.password_2);
        passwordDots[2] = findViewById(R.id.password_3);
        passwordDots[3] = findViewById(R.id.password_4);
        passwordDots[4] = findViewById(R.id.password_5);
        passwordDots[5] = findViewById(R.id.password_6);

        // Each digit key appends only while fewer than six digits are entered. It shows the dot at
        // the new last index and schedules a check; for example, the third digit makes the length
        // 3 and shows passwordDots[2].
        keyboard0.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "0"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard1.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "1"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard2.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "2"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard3.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "3"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard4.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "4"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard5.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "5"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard6.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "6"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard7.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "7"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard8.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "8"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        keyboard9.setOnClickListener( v -> { if(inputPassword.length() < 6) { inputPassword += "9"; passwordDots[inputPassword.length() - 1].setVisibility(View.VISIBLE);checkPassword(); } });
        // Delete removes the last digit and hides the dot at the new length, which is the last one
        // shown. With no digits entered, it does nothing.
        keyboardDelete.setOnClickListener( v ->{ if(inputPassword.length() > 0) { inputPassword = inputPassword.substring(0, inputPassword.length() - 1); passwordDots[inputPassword.length()].setVisibility(View.GONE); }});
    }

    /**
     * Every digit replaces the pending check, and the length is read when the check runs 300 ms
     * after the last digit. Only a check that sees six digits acts, so a deletion within that
     * window prevents the result, and the sixth dot is drawn before the result appears.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if(inputPassword.length() == 6){
                Logger.i("PayPasswordActivity", "password.length() == 6");
                if(AlipaySimulationAgent.isPasswordCorrect){
                    onPaymentSuccess();
                } else {
                    showPasswordError();
                }
            }
        }
    };

    private void checkPassword(){
        Logger.i("PayPasswordActivity", "checkPassword");
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 300);
    }

    /**
     * Finishes only this screen. It reports nothing to the listener and leaves isPaying set.
     */
    protected void closePage(){
        finish();
    }


    /**
     * Rebuilds the input area but leaves inputPassword as it is.
     */
    protected void resetPayment(){
        setupViews();
    }


    /**
     * Hides all six dots and clears the entry, so the next six digits start over; the hint turns
     * red and shakes. isPaying stays set, so the payment can still go on.
     */
    protected void showPasswordError(){
        for(int i=0;i<6;i++){
            passwordDots[i].setVisibility(View.GONE);
        }
        inputPassword= "";
        TextView hintTextView = findViewById(R.id.pay_password_hint);
        hintTextView.setText("支付密码不正确");
        hintTextView.setTextColor(getResources().getColor(R.color.oasis_red));
        hintTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_translate));
    }

    /**
     * The loading dialog shows for 2 s and is dismissed when the result is reported. isPaying is
     * cleared before the listener runs, so the listener can start another payment from its callback.
     */
    protected void onPaymentSuccess(){
        Logger.i("PayPasswordActivity", "onSuccess");
        loadingDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                AlipaySimulationAgent.isPaying = false;
                if(AlipaySimulationAgent.sPayListener != null){
                    AlipaySimulationAgent.sPayListener.onResult(true, AlipaySimulationAgent.getError(0, "success."));
                }
                // This screen is not finished; PaySuccessActivity opens on top of it.
                Intent intent = new Intent(PayPasswordActivity.this, PaySuccessActivity.class);
                startActivity(intent);
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_password);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        View paySelectionCard1 = findViewById(R.id.pay_password_card_selection);
        View paySelectionCard2 = findViewById(R.id.pay_password_card_selection_2);
        ImageView payCardChecked1 = findViewById(R.id.pay_password_card_checked);
        ImageView payCardChecked2 = findViewById(R.id.pay_password_card_checked_2);
        ImageView paySelectionClose = findViewById(R.id.pay_password_close);
        ImageView payImage = findViewById(R.id.pay_password_image);
        ImageView payCardImage = findViewById(R.id.pay_password_card_image);
        ImageView payCardImage2 = findViewById(R.id.pay_password_card_image_2);
        TextView payAmount = findViewById(R.id.pay_password_amount);
        TextView payAccount = findViewById(R.id.pay_password_account);
        TextView payCardTextView = findViewById(R.id.pay_password_card);
        TextView payCardText = findViewById(R.id.pay_password_card_text);
        TextView payCardText2 = findViewById(R.id.pay_password_card_text_2);
        TextView payContinueButton = findViewById(R.id.pay_password_continue);
        TextView payPasswordTitleAccount = findViewById(R.id.pay_password_title_account);
        ImageView payPasswordTitleAvatar = findViewById(R.id.pay_password_title_avatar);

        loadingDialog = new AlipayLoadingDialog(this);
        // The two card rows act as one choice. Tapping a row checks it and unchecks the other,
        // copies its label into the header text and AlipaySimulationAgent.payCard, and reuses its
        // logo drawable.
        paySelectionCard1.setOnClickListener( v ->{
            payCardChecked1.setVisibility(View.VISIBLE);
            payCardChecked2.setVisibility(View.GONE);
            payCardTextView.setText(payCardText.getText());
            AlipaySimulationAgent.payCard = payCardText.getText().toString();
            payImage.setImageDrawable(payCardImage.getDrawable());
        });
        paySelectionCard2.setOnClickListener( v ->{
            payCardChecked1.setVisibility(View.GONE);
            payCardChecked2.setVisibility(View.VISIBLE);
            payCardTextView.setText(payCardText2.getText());
            AlipaySimulationAgent.payCard = payCardText2.getText().toString();
            payImage.setImageDrawable(payCardImage2.getDrawable());
        });

        // Close only finishes this screen, while continue brings in the keypad through
        // resetPayment.
        paySelectionClose.setOnClickListener(v -> closePage());
        payContinueButton.setOnClickListener(v -> resetPayment());

        Logger.i("PayPasswordActivity", "is_password_correct = " + AlipaySimulationAgent.isPasswordCorrect);
        if(!TextUtils.isEmpty(AlipaySimulationAgent.payAvatar)) {
            // An http or https avatar is downloaded on a background thread, because Android
            // forbids network access on the main thread. The bitmap is then set on the UI thread,
            // and a failed download leaves the avatar unchanged.
            if (AlipaySimulationAgent.payAvatar.startsWith("http://") || AlipaySimulationAgent.payAvatar.startsWith("https://")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL(AlipaySimulationAgent.payAvatar).openStream()) {
                            final Bitmap bitmap = BitmapFactory.decodeStream(in);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    payPasswordTitleAvatar.setImageBitmap(bitmap);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // Any other non-empty value is read as a local file path on the main thread. If
                // decoding fails, decodeFile returns null and the avatar is cleared.
                Bitmap bitmap = BitmapFactory.decodeFile(AlipaySimulationAgent.payAvatar);
                payPasswordTitleAvatar.setImageBitmap(bitmap);
            }
        }


        payAccount.setText(AlipaySimulationAgent.payAccount);
        payPasswordTitleAccount.setText(AlipaySimulationAgent.payAccount);
        payAmount.setText(AlipaySimulationAgent.payAmount);
        // The cards are filled only when both arrays have at least two entries, and only the first
        // two are used. For example, types {1, 0} with codes {42, 7} label the first row
        // bankNames[1] + "(42)" and select it. With fewer entries, the layout's own card views and
        // the earlier payCard stay.
        if(AlipaySimulationAgent.payCardType != null && AlipaySimulationAgent.payCardCode != null
                && AlipaySimulationAgent.payCardType.length >= 2 && AlipaySimulationAgent.payCardCode.length >= 2){
            payCardImage.setImageResource(bankLogos[AlipaySimulationAgent.payCardType[0]]);
            payCardImage2.setImageResource(bankLogos[AlipaySimulationAgent.payCardType[1]]);
            payImage.setImageDrawable(payCardImage.getDrawable());
            AlipaySimulationAgent.payCard = bankNames[AlipaySimulationAgent.payCardType[0]] + "(" + AlipaySimulationAgent.payCardCode[0] + ")";
            payCardTextView.setText(bankNames[AlipaySimulationAgent.payCardType[0]] + "(" + AlipaySimulationAgent.payCardCode[0] + ")");
            payCardText.setText(bankNames[AlipaySimulationAgent.payCardType[0]] + "(" + AlipaySimulationAgent.payCardCode[0] + ")");
            payCardText2.setText(bankNames[AlipaySimulationAgent.payCardType[1]] + "(" + AlipaySimulationAgent.payCardCode[1] + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // A closed screen runs no pending check and reports no success after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
