/*
 * A TextView that wraps any text passed to setText in a LineHeightSpan. The span pulls each line's
 * font ascent and descent in toward the measured glyph bounds, trimming the blank space the font
 * reserves above and below the glyphs. The three constructors chain into the styled one, and
 * setText sends every text through buildTextWithoutFontPadding before the default handling.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ExcludeFontPaddingTextView extends AppCompatTextView {
    public ExcludeFontPaddingTextView(Context context) {
        this(context, null);
    }
    public ExcludeFontPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ExcludeFontPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null text passes through unchanged. Any other text is copied and gets a single span over
     * its whole length.
     */
    private CharSequence buildTextWithoutFontPadding(CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence charSequence, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                // chooseHeight receives the whole text, so the bounds come from the full string
                // and every line gets the same adjustment.
                Rect bounds = new Rect();
                getPaint().getTextBounds(charSequence.toString(), 0, charSequence.length(), bounds);

                int fontMetricsHeight = fm.descent - fm.ascent;
                int fontHeight = Math.max((int)getTextSize(), bounds.bottom - bounds.top);

                int offsetAscent = Math.abs(fm.ascent - bounds.top);
                int offsetDescent = fm.descent - bounds.bottom;
                // minFixPadding is the most that can be trimmed equally from both ends without
                // cutting into the glyphs on the tighter side.
                int minFixPadding = Math.min(offsetAscent, offsetDescent);

                int currentFixPadding = (fontMetricsHeight - fontHeight) / 2;
                // Example: ascent -30, descent 8, text size 24, bounds top -22 and bottom 2 give a
                // metrics height of 38, a font height of 24, offsets of 8 and 6, and a minimum of
                // 6. The even trim is (38-24)/2 = 7, which is not below 6, and 8 is not below 6,
                // so the last branch sets descent to 2 and ascent to -22.
                if (currentFixPadding < minFixPadding) {
                    fm.ascent += currentFixPadding;
                    fm.descent -= currentFixPadding;
                } else if (offsetAscent < offsetDescent) {  // 字体更接近顶部
                    fm.ascent = bounds.top;
                    fm.descent = fm.ascent + fontHeight;
                } else { // 字体更接近底部
                    fm.descent = bounds.bottom;
                    fm.ascent = fm.descent - fontHeight;
                }
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(buildTextWithoutFontPadding(text), type);
    }
}
