/*
 * Builds a full-width, bottom-anchored, transparent window holding a ten-key pad and six dots, and
 * keeps the typed digits in password. The keypad starts invisible, slides in once the window's
 * enter animation completes, and slides out before a back close. After the sixth digit, the
 * WeChatSimulationAgent password and balance checks become result 1, 2 or 3. resetPassword walks
 * passwordDots, so it must run after that array is built.
 */
package com.lannorio.ui.wechatsimulation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

import java.util.Locale;

/**
 * Bottom panel for entering a six-digit password. A finished entry or back sets
 * activityClosedByUser, so the result reaches PayMainActivity through onActivityResult. Every
 * other close reports code -4 from onDestroy.
 */
public class PayPasswordActivity extends AppCompatActivity {
    /**
     * Holds 0 to 6 digit characters. Its length always equals the number of visible dots.
     */
    private StringBuilder password;
    /**
     * Dot i is visible exactly when more than i digits have been typed.
     */
    private ImageView[] passwordDots;
    private LinearLayout keyboardGroup;
    /**
     * Set just before every close the user causes, so onDestroy can treat all other destructions
     * as kills.
     */
    private boolean activityClosedByUser = false;

    /**
     * Starts a fresh empty entry and hides every dot, logging any dot the layout did not provide.
     */
    void resetPassword() {
        password = new StringBuilder(8);
        for (int i = 0, count = passwordDots.length; i < count; i++) {
            if (passwordDots[i] != null) {
                passwordDots[i].setVisibility(View.GONE);
            }
            else {
                Logger.e("PayPasswordActivity", "passwordDot id(" + i + ") has a null value!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // setResult(0) and the close wait until the push-out animation ends, so the keypad slides
        // away first. PayMainActivity stays open for another try or a cancel, so onDestroy reports
        // nothing on this path.
        Animation animationPushOut = AnimationUtils.loadAnimation(this, R.anim.oasis_ui_wechat_pay_dialog_push_bottom_out);

        animationPushOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setResult(0);
                activityClosedByUser = true;
                // super skips this override and finishes the activity. Calling onBackPressed again
                // would only restart the animation.
                PayPasswordActivity.super.onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        keyboardGroup.startAnimation(animationPushOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.oasis_ui_wechat_pay_dialog_push_bottom_in, R.anim.none);

        WindowManager windowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        // The display width becomes the window width below, so the panel spans the screen.
        int width = outSize.x;

        Window window = this.getWindow();
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set further down.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = width;
        // WRAP_CONTENT height together with bottom gravity makes the window cover only the panel,
        // leaving the screen behind visible above it.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.OasisTheme_WeChatSimulation_DialogStyle_AnimBottom);
        window.setGravity(Gravity.BOTTOM);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#EDEDED"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.oasis_ui_wechat_simulation_activity_pay_password);
        ImageButton imageButton = findViewById(R.id.key_back);

        TextView tvPayeeName = findViewById(R.id.payee_name);
        TextView tvItemPrice = findViewById(R.id.item_price);

        // Array order is digit position: dot_0 marks the first digit typed.
        passwordDots = new ImageView[] {
                findViewById(R.id.dot_0),
                findViewById(R.id.dot_1),
                findViewById(R.id.dot_2),
                findViewById(R.id.dot_3),
                findViewById(R.id.dot_4),
                findViewById(R.id.dot_5),
        };

        // The digit typed comes from each button's text, not from its place in this array.
        Button[] btnArray = new Button[] {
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

        ImageView imageViewExit = findViewById(R.id.btn_exit);
        keyboardGroup = findViewById(R.id.keyboard_group);

        if (imageViewExit != null) {
            imageViewExit.setOnClickListener((v) -> onExitClick(v));
        }

        for (int i = 0; i < btnArray.length; ++i) {
            if (btnArray[i] != null) {
                btnArray[i].setOnClickListener((v) -> onNumKeyClick(v));
            }
        }

        if (imageButton != null) {
            imageButton.setClickable(true);
            // The delete key shares onNumKeyClick, which tells it apart from the digits by its
            // ImageButton type.
            imageButton.setOnClickListener(v -> onNumKeyClick(v));

            // Posted so it runs after layout, when getWidth and getHeight are no longer zero.
            imageButton.post(new Runnable() {
                @Override
                public void run() {
                    //点击前的，缩小一点
                    imageButton.setScaleType(ImageView.ScaleType.MATRIX);
                    float dx, dy;
                    float actualImg_width = imageButton.getDrawable().getIntrinsicWidth();
                    float actualImg_height = imageButton.getDrawable().getIntrinsicHeight();

                    Matrix matrix = new Matrix();
                    float scale = 0.6f;
                    matrix.postScale(scale, scale);
                    // Centers the scaled drawable. For a 100 px button and a 60 px drawable, 60 ×
                    // 0.6 = 36 and dx = (100 − 36) / 2 = 32.
                    dx = (imageButton.getWidth() - actualImg_width * scale) / 2f;
                    dy = (imageButton.getHeight() - actualImg_height * scale) / 2f;
                    matrix.postTranslate(dx, dy);

                    imageButton.setImageMatrix(matrix);
                }
            });
        }

        if (tvPayeeName != null) {
            tvPayeeName.setText(WeChatSimulationAgent.payeeName);
        }

        if(tvItemPrice != null) {
            String price = String.format(Locale.getDefault(), "%.2f", WeChatSimulationAgent.itemPrice);
            tvItemPrice.setText("￥" + price);
        }

        if (keyboardGroup != null) {
            // Stays hidden until onEnterAnimationComplete slides it in, so it does not show before
            // its own animation.
            keyboardGroup.setVisibility(View.INVISIBLE);
        }

        resetPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.d("PayPasswordActivity", "onDestroy: bIsActivityClosedByUser == " + this.activityClosedByUser);
        // Only a completed six-digit entry or back sets the flag. A system kill reports code -4
        // here.
        if (!this.activityClosedByUser) {
            WeChatSimulationAgent.invokePayCallback(false,
                    WeChatSimulationAgent.buildResultJson(
                            -4,
                            "pay activity has been killed, pay failed!"));
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        Logger.d("PayPasswordActivity", "onEnterAnimationComplete.");
        if (keyboardGroup != null) {
            Animation animationPushIn = AnimationUtils.loadAnimation(this, R.anim.oasis_ui_wechat_pay_dialog_push_bottom_in);
            keyboardGroup.startAnimation(animationPushIn);
            // VISIBLE is set together with the push-in start, so the keys appear as they begin to
            // slide.
            keyboardGroup.setVisibility(View.VISIBLE);
        }
    }

    public void onExitClick(View view) {
        onBackPressed();
    }

    public void onNumKeyClick(View view) {
        if (view instanceof ImageButton) {
            Logger.d("PayPasswordActivity", "onNumKeyClick: pressed: key_back");
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
                // After the shortening, the new length is the index of the removed digit's dot.
                // With 3 digits the length becomes 2 and dot 2 is hidden.
                passwordDots[password.length()].setVisibility(View.GONE);
            }
            Logger.d("PayPasswordActivity", "onNumKeyClick: password: " + password.toString());
            return;
        }
        else if(view instanceof Button) {
            char digitChar = ((Button) view).getText().toString().charAt(0);
            Logger.d("PayPasswordActivity", "onNumKeyClick: pressed: key_" + digitChar);
            // A seventh press is ignored, although the screen closes at six digits anyway.
            if (password.length() >= 6) {
                Logger.e("PayPasswordActivity", "onNumKeyClick: The number of password digits has reached the upper limit!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                return;
            }
            // The dot is shown before the append, so its index is the position of the digit being
            // added.
            passwordDots[password.length()].setVisibility(View.VISIBLE);
            password.append(digitChar);
            if (password.length() >= 6) {
                // A wrong password gives 1 whatever the balance. A right password gives 3 if the
                // balance is enough, else 2.
                setResult(WeChatSimulationAgent.checkPassword(password.toString()) ? (WeChatSimulationAgent.isRemainEnough() ? 3 : 2) : 1);
                // Set before finish() so onDestroy does not also report -4 after this result.
                activityClosedByUser = true;
                finish();
            }
        }
        else {
            Logger.e("PayPasswordActivity", "onNumKeyClick: unknown type: " + view.getClass().getName());
        }
    }
}
