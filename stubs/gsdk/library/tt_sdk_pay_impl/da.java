// Stand-in for the vendor pay module's listener holder: the two callbacks EmptyActivity forwards to.
package gsdk.library.tt_sdk_pay_impl;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class da {
    /** Hears the screen's creation, with the launch extra, and its activity result. */
    public interface a_2 {
        void a(Activity activity, Serializable customData);

        void a(int requestCode, int resultCode, Intent data);
    }

    /** Hears the screen's creation and its permission result. */
    public interface b {
        void a(Activity activity);

        void a(int requestCode, String[] permissions, int[] grantResults);
    }
}
