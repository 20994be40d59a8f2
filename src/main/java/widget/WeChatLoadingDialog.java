package widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while the WeChat channel logs in and fetches the order.
 */
public class WeChatLoadingDialog extends Dialog {
    public WeChatLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
