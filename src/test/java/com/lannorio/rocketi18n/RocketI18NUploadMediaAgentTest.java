/*
 * Checks that each UploadMediaAgent operation answers its own listener callback when there is no
 * media server. Results are expected in call order after idle(). The second test puts a Rocket
 * subclass into Rocket's static instance field, so every component it returns is a proxy. That
 * proxy immediately calls the download callback with a one-entry map. The test then checks that
 * the map reaches the game as a nested JSON object.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.NA;
import static com.lannorio.rocketi18n.Heard.heard;
import static com.lannorio.rocketi18n.Heard.idle;
import static com.lannorio.rocketi18n.Heard.start;
import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.uploadmedia.AccessImageListener;
import com.lannorio.uploadmedia.DownloadListener;
import com.lannorio.uploadmedia.ReviewImageListener;
import com.lannorio.uploadmedia.UpdateCompleteListener;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.uploadmedia.UploadProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NUploadMediaAgentTest {
    /**
     * One proxy implements all five listener interfaces and records every callback in calls; each
     * agent call casts it to the interface it needs.
     */
    private final List<String> calls = new ArrayList<>();
    private final Object listener = heard(calls, AccessImageListener.class, UpdateCompleteListener.class,
            UploadProgressListener.class, DownloadListener.class, ReviewImageListener.class);

    /**
     * Adds an extra field just before the closing brace of NA. Every "}" is replaced, so this
     * relies on NA having exactly one. For a value like {"x":1}, an extra of e1 gives
     * {"x":1,"extra":"e1"}.
     */
    private static String withExtra(String extra) {
        return NA.replace("}", ",\"extra\":\"" + extra + "\"}");
    }

    @Test
    public void pickUploadDownloadAndReviewFailWithoutTheMediaServer() {
        start();
        UploadMediaAgent agent = UploadMediaAgent.getInstance();
        agent.accessLocalImage(3, true, "{}", (AccessImageListener) listener);
        agent.uploadImage("a.png", "token", "e1", (UpdateCompleteListener) listener, (UploadProgressListener) listener);
        agent.uploadImageV2("{\"file_path\":\"a.png\",\"extra\":\"e2\"}", (UpdateCompleteListener) listener, (UploadProgressListener) listener);
        agent.oneKeyUploadGameImage(1, false, "{\"extra\":\"e3\"}", (UpdateCompleteListener) listener, (UploadProgressListener) listener);
        agent.downLoadImage("token", "e4", (DownloadListener) listener);
        agent.downLoadImages("[\"a.png\",\"b.png\"]", "e5", (DownloadListener) listener);
        agent.fastRequestReview("{\"image_token\":\"t\"}", (ReviewImageListener) listener);
        agent.fetchCompressImages("[\"a.png\"]", "e6", 64, 64, (DownloadListener) listener);
        idle();
        // The shapes differ by operation. accessLocalImage reports onSuccess with NA alone. The
        // three uploads report onUpdateComplete false with their extra, and the two downloads
        // report onFailed with theirs. Review reports onResult false with no extra, and
        // fetchCompressImages reports onFailed with e6.
        assertEquals(Arrays.asList("onSuccess " + NA, "onUpdateComplete false, " + withExtra("e1"),
                "onUpdateComplete false, " + withExtra("e2"), "onUpdateComplete false, " + withExtra("e3"),
                "onFailed false, " + withExtra("e4"), "onFailed false, " + withExtra("e5"), "onResult false, " + NA,
                "onFailed false, " + withExtra("e6")), calls);
    }

    @Test
    public void downloadedImagesReachTheGameAsAJsonObject() throws Exception {
        start();
        // Rocket.instance is static, so while it is replaced every getComponent call anywhere
        // returns this proxy.
        Field instance = Rocket.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object real = instance.get(null);
        // The DownloadImagesCallback is taken from the last argument and answered synchronously,
        // so no idle() is needed before the assertion.
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMediaUploadService.class}, (proxy, method, args) -> {
            ((DownloadImagesCallback) args[args.length - 1]).onDownloadSuccess(Collections.singletonMap("a.png", "b.png"), "e");
            return null;
        });
        instance.set(null, new Rocket() {
            @Override
            public <T> T getComponent(Class<T> type) {
                return type.cast(service);
            }
        });
        try {
            UploadMediaAgent.getInstance().downLoadImages("[\"a.png\"]", "e", (DownloadListener) listener);
        } finally {
            // The original Rocket is restored even if downLoadImages throws.
            instance.set(null, real);
        }
        // The map {"a.png":"b.png"} appears as a JSON object under data, next to extra "e" and
        // code 0.
        assertEquals(Collections.singletonList("onSuccess true, {\"data\":{\"a.png\":\"b.png\"},\"extra\":\"e\",\"code\":0}"), calls);
    }
}
