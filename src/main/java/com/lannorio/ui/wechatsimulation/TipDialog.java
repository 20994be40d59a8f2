/*
 * A modal prompt dialog with a title and two buttons. It has no title bar and a transparent window
 * background. The constructor inflates the layout and caches the title and button views, and each
 * setter returns the dialog so calls can be chained. Neither the back key nor a touch outside
 * closes it, so the button listeners must dismiss it.
 */
package com.lannorio.ui.wechatsimulation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannorio.android.R;

/**
 * 提示弹窗
 */
class TipDialog extends Dialog {
    private final TextView titleView;
    private final Button leftButton;
    private final Button rightButton;

    public TipDialog(Context context) {
        super(context, R.style.OasisTheme_WeChatSimulation_DialogStyle_TipsDialog);
        Window window = getWindow();
        // requestFeature must run before setContentView; calling it after content is added throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.oasis_ui_wechat_simulation_tip_dialog, null);
        setContentView(root);
        // Together with the empty onBackPressed, this means only code, such as a button listener,
        // can close the dialog.
        setCanceledOnTouchOutside(false);

        titleView = root.findViewById(R.id.title);

        leftButton = root.findViewById(R.id.btn_left);
        rightButton = root.findViewById(R.id.btn_right);
    }

    @Override
    public void onBackPressed() {
        // 禁止通过返回键关闭弹窗
    }

    /**
     * The listener replaces any earlier one, and clicking does not dismiss the dialog unless the
     * listener does so.
     */
    public TipDialog setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        return this;
    }

    /**
     * This overload takes a String, so a String argument picks it over Dialog.setTitle. It writes
     * into the layout's title view, because the window title feature is off.
     */
    public TipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * leftTextColor is a packed ARGB color value such as 0xFF000000, not a color resource id.
     */
    public TipDialog setLeftButton(String leftText, int leftTextColor) {
        leftButton.setText(leftText);
        leftButton.setTextColor(leftTextColor);
        return this;
    }

    public TipDialog setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public TipDialog setRightButton(String rightText, int rightTextColor) {
        rightButton.setText(rightText);
        rightButton.setTextColor(rightTextColor);
        return this;
    }

}
