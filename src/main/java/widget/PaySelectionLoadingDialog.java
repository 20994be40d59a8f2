package widget;

import android.content.Context;

/**
 * The Alipay spinner, shown by the selection screen after the Alipay channel is picked.
 */
public class PaySelectionLoadingDialog extends AlipayLoadingDialog {
    public PaySelectionLoadingDialog(Context context) {
        super(context);
    }
}
