/*
 * Checks three singleton helpers against Robolectric's environment. AppTool reads the name,
 * package, version and a signature digest of the installed package. AssetsTool parses a JSON asset
 * into nested maps, or gives null for a missing file. ToastTool shows a toast with a long or short
 * duration.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void appToolReadsTheInstalledPackage() {
        // Puts a signature on the package so getSignInfo has bytes to hash; "0a0b" is the hex of
        // two bytes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lannorio.immortal").signatures = new Signature[]{new Signature("0a0b")};
        AppTool tool = AppTool.getInstance();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), tool.getAppName());
        assertEquals("com.lannorio.immortal", tool.getPackageName());
        // The version values come from the build's package info; this test does not set them.
        assertEquals(239, tool.getVersionCode());
        assertEquals("0.1.121", tool.getVersionName());
        // MD5 of the bytes 0x0a 0x0b
        assertEquals(Collections.singletonList("5B:1A:D0:46:37:EE:DF:25:5E:D4:F4:52:CD:26:B3:ED"), tool.getSignInfo(AppTool.MD5));
    }

    @Test
    public void assetsToolTurnsAJsonAssetIntoMapsOrNull() {
        Map<String, Object> config = AssetsTool.getInstance().loadJsonObject("config.json");
        // Nested JSON objects come back as Maps, so the "app" entry is cast before it is read.
        assertEquals("", ((Map<?, ?>) config.get("app")).get("download_source"));
        // A missing asset gives null instead of an exception.
        assertNull(AssetsTool.getInstance().loadJsonObject("missing.json"));
    }

    @Test
    public void toastToolShowsLongOrShort() {
        Player.open();
        ToastTool.getInstance().showToast("long", true);
        // The toast shows through the main looper, so it is idled before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ToastTool.getInstance().showToast("short", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
