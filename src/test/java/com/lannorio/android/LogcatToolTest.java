/*
 * Tests that LogcatTool.reportLogcatFile() writes a logcat file under the app's external files and
 * hands its path to CrashAgent after a delay, and that the CrashTrigger methods throw.
 * CrashAgent's singleton is swapped for an Uploads instance through its static field and restored
 * afterwards.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.lannorio.channel.CrashListener;
import com.lannorio.crash.CrashAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogcatToolTest {

    /** A crash agent that keeps the uploads it is handed. */
    static class Uploads extends CrashAgent {
        final List<String> paths = new ArrayList<>();
        /**
         * Only the upload path is kept; every other override does nothing, so no crash reporting
         * takes place during the test.
         */
        @Override public void uploadFileAtPath(String title, String describe, String category, String path, CrashListener listener) { paths.add(path); }
        @Override public void info(String tag, String log) {}
        @Override public void warn(String tag, String log) {}
        @Override public void error(String tag, String log) {}
        @Override public void debug(String tag, String log) {}
        @Override public void verbose(String tag, String log) {}
        @Override public void setUserID(String userID) {}
        @Override public void setUserSceneTag(int sceneTag) {}
        @Override public void postExceptionWithParam(String type, String message, String userDefine, String key, String value) {}
        @Override public void postException(String type, String message, String userDefine) {}
        @Override public void putUserData(String k, String v) {}
        @Override public void removeUserData(String k) {}
    }

    @Test
    public void logcatFileIsNamedInTheAppFolderAndReportedToTheCrashAgentLater() {
        Activity player = Player.open();
        // External storage is marked mounted so the external files folder is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(LogcatTool.class, "activityRef", new WeakReference<Activity>(null)); // as after a collected activity
        CrashAgent previous = CrashAgent.getInstance();
        Uploads uploads = new Uploads();
        ReflectionHelpers.setStaticField(CrashAgent.class, "instance", uploads);
        try {
            LogcatTool.reportLogcatFile();
            // Six seconds of main-looper time pass with no upload, and one more second brings it.
            // The upload therefore runs after more than six and at most seven seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(0, uploads.paths.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // Restored in finally, so a failure inside the try cannot leave Uploads installed for
            // other tests.
            ReflectionHelpers.setStaticField(CrashAgent.class, "instance", previous);
        }
        // get(0) throws IndexOutOfBoundsException if no upload arrived.
        File file = new File(uploads.paths.get(0));
        // Even with an empty activity reference, the file is expected in the player's external
        // "logcat" folder.
        assertEquals(player.getExternalFilesDir("logcat"), file.getParentFile());
        // The name is expected to be logcat_, then the package name, then digits, dashes and
        // underscores, then .txt.
        assertTrue(file.getName().matches("logcat_com\\.lannorio\\.immortal_[-_0-9]+\\.txt"));
    }

    @Test
    public void crashTriggersThrow() {
        assertThrows(NullPointerException.class, CrashTrigger::triggerNullPointer);
        assertThrows(RuntimeException.class, CrashTrigger::triggerRuntimeException);
        assertThrows(StackOverflowError.class, CrashTrigger::triggerStackOverflow);
    }
}
