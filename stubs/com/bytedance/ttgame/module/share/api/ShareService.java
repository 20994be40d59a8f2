// Stand-in for the vendor SDK's share module: the content goes out through Android's ACTION_SEND, in a chooser when a panel is asked for.
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.ArrayList;
import java.util.List;

/** Succeeds once the share is started; fails when there is nothing to share or nothing to share it with. */
public class ShareService implements IShareService {
    public static final GSDKError NOTHING_TO_SHARE = new GSDKError(-7, "nothing to share", 0, "");
    public static final GSDKError NO_SHARE_TARGET = new GSDKError(-8, "no app to share with", 0, "");

    @Override
    public void shareContent(TTShareData data, boolean showPanel) {
        share(data, showPanel);
    }

    /** Silent: straight to the sending app, no chooser. */
    @Override
    public void shareContentSilent(TTShareData data, boolean showPanel) {
        share(data, false);
    }

    /** The share is done once started: no result to wait for. */
    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sharing asks for no permission. */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    private static void share(TTShareData data, boolean chooser) {
        TTShareContentModel content = data.contentModel;
        List<String> lines = new ArrayList<>();
        for (String line : new String[]{content.title, content.desc, content.webPageUrl}) {
            if (!TextUtils.isEmpty(line)) {
                lines.add(line);
            }
        }
        boolean video = !TextUtils.isEmpty(content.videoUrl);
        String media = video ? content.videoUrl : content.imageUrl;
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, content.title);
        if (!lines.isEmpty()) {
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines)).setType("text/plain");
        }
        if (!TextUtils.isEmpty(media)) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(media)).setType(video ? "video/*" : "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        GSDKError error = GSDKError.SUCCESS;
        if (send.getType() == null) {
            error = NOTHING_TO_SHARE;
        } else {
            try {
                data.activity.startActivity(chooser ? Intent.createChooser(send, content.title) : send);
            } catch (ActivityNotFoundException e) {
                error = NO_SHARE_TARGET;
            }
        }
        TTShareResult result = new TTShareResult(error, content.shareType);
        Rocket.post(() -> data.eventCallback.onShareResultEvent(result));
    }
}
