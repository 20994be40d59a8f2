/*
 * Checks how UpgradeAgent reports to the game's UpgradeListener. Force-upgrade checks reply with
 * status -1. Six other upgrade calls only write an "is not support" log line under the
 * RocketI18NUpgradeAgent tag and never reach the listener. The second test swaps the
 * IUpgradeService entry in Rocket's private components map for a service that records the custom
 * dialog it receives. It turns on UpgradeAgent.useCustomUI, then drives that dialog's
 * downloadUpdate. Both changes are undone in a finally block.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.upgrade.UpgradeListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NUpgradeAgentTest {
    /**
     * Each listener callback adds its kind plus its argument, for example "upgrade -1".
     */
    private final List<String> heard = new ArrayList<>();
    private final UpgradeListener listener = new UpgradeListener() {
        @Override public void onReceivedUpgrade(String status) { heard.add("upgrade " + status); }
        @Override public void onCustomDialog(String result) { heard.add("dialog " + result); }
        @Override public void onDownloadUpdate(String result) { heard.add("download " + result); }
    };

    @Test
    public void forceUpgradeChecksAnswerFailedToTheGamesListenerAndTheRestLogNotSupported() {
        // A set-up OasisPlayerActivity and a drained main looper come before the first upgrade
        // call, and the looper is drained again after each force call before its result is
        // checked.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        UpgradeAgent upgrade = UpgradeAgent.getInstance();
        upgrade.setUpgradeCallback(listener);
        upgrade.tryForceUpgrade();
        ShadowLooper.idleMainLooper();
        assertEquals("[upgrade -1]", heard.toString());
        upgrade.startForceUpgrade();
        ShadowLooper.idleMainLooper();
        assertEquals("[upgrade -1, upgrade -1]", heard.toString());

        upgrade.setCustomUIUpgradeListener(null);
        upgrade.setOwnRuleRequestCallback(null);
        upgrade.queryForOwnRule();
        upgrade.startUpgradeForOwnRule("rule");
        upgrade.restartApp();
        upgrade.overwriteInstallApk("/data/new.apk");
        assertEquals(6, ShadowLog.getLogsForTag("RocketI18NUpgradeAgent").stream().filter(l -> l.msg.contains("is not support")).count());
        // Still only the two force-upgrade results, so none of the six unsupported calls invoked
        // the listener.
        assertEquals(2, heard.size());
    }

    /** A custom dialog's download progress reaches the game as {"curBytes":..,"totalBytes":..,"status":..}. */
    @Test
    public void customUiDownloadProgressIsPlainJson() throws Exception {
        List<ICustomDialogUI> dialogs = new ArrayList<>();
        // Only setCustomDialog does anything here: it saves the dialog so the test can later call
        // its progress callback.
        IUpgradeService service = new IUpgradeService() {
            @Override public void setUpgradeCallBack(IUpgradeCallBack callBack) { }
            @Override public void setCustomDialog(ICustomDialogUI dialog) { dialogs.add(dialog); }
            @Override public void tryForceUpgrade(Activity activity) { }
            @Override public void startForceUpgrade(Activity activity) { }
        };
        // Private map from service interface to component; writing into it is how getComponent is
        // made to return the service above.
        Field field = Rocket.class.getDeclaredField("components");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> components = (Map<Class<?>, Object>) field.get(Rocket.getInstance());
        // put returns the component that was registered before, and the finally block puts it
        // back.
        Object standIn = components.put(IUpgradeService.class, service);
        try {
            UpgradeAgent.useCustomUI = true;
            UpgradeAgent.getInstance().setUpgradeCallback(listener);
            // The dialog list must be filled by this call, given useCustomUI is true, otherwise
            // dialogs.get(0) throws.
            RocketI18NUpgradeAgent.setUpgradeSDKCallback();
            // Arguments 5, 10 and 1 should come back as curBytes, totalBytes and status in the
            // JSON checked below.
            dialogs.get(0).downloadUpdate(5, 10, 1);
        } finally {
            UpgradeAgent.useCustomUI = false;
            components.put(IUpgradeService.class, standIn);
        }
        // The text after the "download " prefix must parse as a JSON object by itself.
        JSONObject progress = new JSONObject(heard.get(0).substring("download ".length()));
        assertEquals(5, progress.getLong("curBytes"));
        assertEquals(10, progress.getLong("totalBytes"));
        assertEquals(1, progress.getInt("status"));
    }
}
