/*
 * Tests the share agent by watching which intents the activity starts. With the panel flag,
 * shareContentV2 opens a chooser wrapping an ACTION_SEND whose text joins title, content and link
 * with newlines. Without the flag, and through shareContentSilentV2 even with the flag,
 * ACTION_SEND is started directly. Results reach listener, which records the callback name and
 * JSON, and last() reads the newest one after idle(). The other tests cover empty content, bad
 * JSON, and a replacement share service that answers with an empty result.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.share.ShareAgent;
import com.lannorio.share.ShareListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NShareAgentTest {
    private final List<String> heard = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        @Override public void onShareSuccess(String result) { heard.add("onShareSuccess " + result); }
        @Override public void onShareFailed(String result) { heard.add("onShareFailed " + result); }
    };
    private Activity activity;
    private ShareAgent agent;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        agent = ShareAgent.getInstance();
        // Loops until the started-activity queue is empty, so each later getNextStartedActivity()
        // returns an intent started by a share.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the splash screen the main activity opens
        }
    }

    private JSONObject last(String method) throws Exception {
        idle();
        String answer = heard.get(heard.size() - 1);
        // Compares the exact prefix, so the answer must start with the given callback name.
        assertEquals(method, answer.substring(0, method.length()));
        // Skips the name and the space; for "onShareSuccess " that is 14 + 1 = 15 characters.
        return new JSONObject(answer.substring(method.length() + 1));
    }

    @Test
    public void contentGoesOutThroughTheChooserOrStraightAndTheResultsReachTheListener() throws Exception {
        String content = "{\"title\":\"Join\",\"content\":\"my guild\",\"linkUrl\":\"https://example.com/g\",\"shareType\":\"mail\"}";
        ShadowActivity started = shadowOf(activity);
        // The panel flag is true and a close callback is given, which records the channel it
        // receives.
        agent.shareContentV2(content, true, listener, channel -> heard.add("closed " + channel));
        JSONObject result = last("onShareSuccess");
        assertEquals(0, result.getInt("code"));
        // A successful share answers with code 0 and echoes the shareType it was given.
        assertEquals("mail", result.getString("shareType"));
        Intent chooser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Title, content and link are joined in that order with "\n" between them.
        assertEquals("Join\nmy guild\nhttps://example.com/g", send.getStringExtra(Intent.EXTRA_TEXT));

        agent.shareContentV2("{\"imageUrl\":\"content://pictures/1\",\"contentType\":\"IMAGE\"}", false, listener, null);
        last("onShareSuccess");
        send = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());

        agent.shareContentSilentV2(content, true, listener);
        last("onShareSuccess");
        // The silent variant starts ACTION_SEND directly even though the panel flag is true.
        assertEquals(Intent.ACTION_SEND, started.getNextStartedActivity().getAction());

        // Neither call is followed by an assertion; the test only requires that they do not throw.
        started.receiveResult(send, Activity.RESULT_CANCELED, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void nothingToShareOrBadParamsFail() throws Exception {
        agent.shareContentV2("{\"shareType\":\"mail\"}", true, listener, null);
        assertEquals("nothing to share", last("onShareFailed").getString("message"));
        // With no title, content, link or image, the share fails and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        agent.shareContentSilentV2("not json", false, listener);
        // This failure is plain text, not JSON, so it is compared whole rather than read through
        // last().
        assertEquals("onShareFailed shareContentSilent: params error", heard.get(heard.size() - 1));
    }

    @Test
    public void aResultWithoutErrorFailsInsteadOfCrashing() throws Exception {
        // Reaches the private components map by reflection to swap in a share service whose result
        // carries neither a value nor an error.
        Field field = Rocket.class.getDeclaredField("components");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> components = (Map<Class<?>, Object>) field.get(Rocket.getInstance());
        // put returns the service it replaced, which the finally block restores so later tests get
        // the original service.
        Object real = components.put(IShareService.class, new IShareService() {
            // The replacement answers at once with a result holding null for both fields.
            @Override public void shareContent(TTShareData data, boolean showPanel) { data.eventCallback.onShareResultEvent(new TTShareResult(null, null)); }
            @Override public void shareContentSilent(TTShareData data, boolean showPanel) { shareContent(data, showPanel); }
            @Override public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) { }
            @Override public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { }
        });
        try {
            agent.shareContentV2("{\"content\":\"x\"}", false, listener, null);
            agent.shareContentSilentV2("{\"content\":\"x\"}", false, listener);
        } finally {
            components.put(IShareService.class, real);
        }
        // Both calls must fail once each, with identical answers and no code key, instead of
        // throwing.
        assertEquals(2, heard.size());
        assertFalse(last("onShareFailed").has("code"));
        assertEquals(heard.get(0), heard.get(1));
    }
}
