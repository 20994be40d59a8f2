/*
 * Checks that the crash agent turns warnings, exceptions, custom params and tags into messages
 * logged under the "CrashService" tag, which reports() joins into one string, and checks how file
 * upload answers. Warnings go to the Android log under the caller's tag at WARN level.
 * postExceptionWithParam parses its filter JSON and its frame JSON into maps, and the second test
 * checks that the two stay separate in the report.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.lannorio.crash.CrashAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NCrashAgentTest {

    /** What reached the SDK's crash service. */
    private static String reports() {
        return ShadowLog.getLogsForTag("CrashService").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void logsExceptionsParamsTagsUploadsAndPatchVersion() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        CrashAgent crash = CrashAgent.getInstance();
        crash.warn("Battle", "slow frame");
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Battle").get(0).type);

        // Logged as reason, category and trace, so the second argument is the reason and the first
        // is the category.
        crash.postException("Lua", "nil value", "at main.lua:3");
        crash.postExceptionWithParam("android 15", "NullReference", "scene=1",
                "{\"key\":\"category\",\"type\":\"string\",\"value\":\"mgCategory\"}", "{\"frame0\":{\"file\":\"a.cs\"}}");
        // JSON objects are logged in map form, such as {server=s1}.
        crash.addCustomCrashParams("{\"server\":\"s1\"}");
        crash.addTags("{\"build\":\"7\"}");
        String reports = reports();
        assertTrue(reports, reports.contains("reason=nil value category=Lua trace=at main.lua:3"));
        assertTrue(reports, reports.contains("name=android 15 description=NullReference message=scene=1"));
        assertTrue(reports, reports.contains("custom params: {server=s1}"));
        assertTrue(reports, reports.contains("tags: {build=7}"));

        Heard heard = new Heard();
        // Valid JSON parameters reach the SDK, which answers "-2" after idling; unparsable
        // parameters fail with "-1" at once, without idling.
        crash.uploadFileAtPath("log", "scene", "{\"k\":\"v\"}", "/data/log.txt", heard);
        idle();
        assertEquals(Collections.singletonList("-2"), heard.get("onUploadFile"));
        crash.uploadFileAtPath("log", "scene", "not json", "/data/log.txt", heard);
        assertEquals(Collections.singletonList("-1"), heard.get("onUploadFile"));

        // Only called here; the test passes as long as it does not throw.
        crash.setPatchVersion("1.0.3");
    }

    @Test
    public void exceptionWithParamKeepsFiltersAndCustomFramesApart() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        CrashAgent.getInstance().postExceptionWithParam("os", "text", "extra",
                "{\"key\":\"category\"}", "{\"frame0\":{\"file\":\"a.cs\"}}");
        String reports = reports();
        assertTrue(reports, reports.contains("customFrames={frame0={file=a.cs}} filters={key=category}"));
    }
}
