package widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while the Alipay channel works on the payment.
 */
public class AlipayLoadingDialog extends Dialog {
    public AlipayLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
