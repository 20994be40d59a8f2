/*
 * Drives the channel agent through the main activity against the Rocket SDK: init, login, history,
 * binding, payment, queries, device ID and the switches the game sets. Each test calls start(),
 * which builds the activity, takes the agent and sets the shared Heard as its account listener
 * before idling. Most calls answer on the main looper, so idle() runs between a call and reading
 * what the listener recorded; the query input checks and the faked succession code answer at once.
 * Features the SDK lacks fail with the GSDKError.NOT_AVAILABLE code and the message "not available
 * here".
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.lannorio.android.R;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishEventsListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NChannelAgentTest {
    /**
     * One Heard serves as the account listener and as every other callback; after a repeated call
     * it holds the newer result, as the history test shows.
     */
    private final Heard heard = new Heard();
    private OasisPlayerActivity activity;
    private ChannelAgent agent;

    /** Opens the main activity, as the game does, and takes the channel agent the application made. */
    private void start() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        agent = ChannelAgent.getInstance();
        // The listener is set before idling so that callbacks posted while the activity starts
        // still reach it.
        agent.setAccountListener(heard);
        idle();
    }

    private String guestLogin() throws Exception {
        agent.guestLogin("{}");
        idle();
        // The sdkOpenId from the login JSON is what later logout, history, release and succession
        // calls compare against.
        return heard.json("onLoginSuccess").getString("sdkOpenId");
    }

    @Test
    public void startInitialisesTheSdkAndTellsTheGameAndTheInitListeners() {
        boolean[] finished = new boolean[1];
        // Registered before start() so it is already in place when init finishes during activity
        // setup.
        ListenerController.register(new BaseGSdkInitFinishEventsListener() {
            @Override
            public void onGSdkInitFinish(boolean success) {
                finished[0] = success;
            }
        });
        start();
        assertTrue(finished[0]);
        assertTrue(agent.gSDKInitialized());
        // Before init the device ID reads "Initialize not yet", so any other value shows the SDK
        // has initialised.
        assertNotEquals("Initialize not yet", agent.getDeviceID());
        agent.initialize(heard);
        // With the SDK already up, initialize calls onInitializeSuccess with no arguments and
        // without any idling.
        assertEquals(Collections.emptyList(), heard.get("onInitializeSuccess"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("don't need add TLSv1.2 support")));
    }

    @Test
    public void guestAutoAndLastAccountLoginShareOneGuestThatLogoutEnds() throws Exception {
        start();
        // A fresh start has no stored guest, so auto login stays off until a guest has logged in.
        assertFalse(agent.canAutoLogin());
        String guest = guestLogin();
        JSONObject login = heard.json("onLoginSuccess");
        assertEquals(0, login.getInt("code"));
        assertFalse(login.getBoolean("hasUI"));
        assertTrue(agent.isLogin());

        // Logout keeps the guest stored, so canAutoLogin turns true, and both auto login and
        // last-account login bring back the same sdkOpenId.
        agent.logout("{}");
        idle();
        assertEquals(guest, heard.json("onLogout").getString("sdkOpenId"));
        assertFalse(agent.isLogin());
        assertTrue(agent.canAutoLogin());

        agent.autoLogin("{}");
        idle();
        assertEquals(guest, heard.json("onLoginSuccess").getString("sdkOpenId"));
        agent.logout("{}");
        agent.lastAccountLogin("{}");
        idle();
        assertEquals(guest, heard.json("onLoginSuccess").getString("sdkOpenId"));
        assertTrue(agent.isLogin());
    }

    @Test
    public void loginThroughThePanelOrAnotherTypeReportsTheFailureJson() throws Exception {
        start();
        // Auth login with this type fails with the not-available code, no UI and no sdkOpenId in
        // the failure JSON.
        agent.authLogin("{\"loginType\":\"5\"}");
        idle();
        JSONObject failed = heard.json("onLoginFail");
        assertEquals(GSDKError.NOT_AVAILABLE.getCode(), failed.getInt("code"));
        assertEquals("not available here", failed.getString("message"));
        assertFalse(failed.getBoolean("hasUI"));
        assertFalse(failed.has("sdkOpenId"));

        // The panel login fails in the same way and leaves the agent logged out.
        agent.login("{}");
        idle();
        assertEquals("not available here", heard.json("onLoginFail").getString("message"));
        assertFalse(agent.isLogin());
    }

    @Test
    public void historyListsTheGuestUntilDeletedAndReleaseRemovesIt() throws Exception {
        start();
        String guest = guestLogin();
        agent.getHistoryAccount(heard);
        idle();
        assertEquals(true, heard.get("onGetHistorySuccess").get(0));
        // The second argument is the history as a JSON array string, and each entry carries an
        // sdkOpenId.
        JSONArray history = new JSONArray((String) heard.get("onGetHistorySuccess").get(1));
        assertEquals(guest, history.getJSONObject(0).getString("sdkOpenId"));

        // Deleting the history entry also forgets the guest, so the list becomes "[]" and auto
        // login turns off again.
        agent.deleteHistoryAccount(guest, heard);
        idle();
        assertEquals(Collections.singletonList(true), heard.get("onSuccess"));
        agent.getHistoryAccount(heard);
        idle();
        assertEquals("[]", heard.get("onGetHistorySuccess").get(1));
        assertFalse(agent.canAutoLogin());

        // With the old guest deleted, a new guest login produces a different sdkOpenId.
        assertNotEquals(guest, guestLogin());
        // The first release answers true; with no guest left, a second release answers false.
        agent.releaseGuest(heard);
        idle();
        assertEquals(true, heard.get("onResult").get(0));
        agent.releaseGuest(heard);
        idle();
        assertEquals(false, heard.get("onResult").get(0));
        assertFalse(agent.canAutoLogin());
    }

    @Test
    public void bindConnectAndSuccessionCodesFailAsNotAvailable() throws Exception {
        start();
        String guest = guestLogin();
        // Binding and connecting both report through onBindAccountFail, checked here by code and
        // by message respectively.
        agent.bindAccount("{}", heard);
        idle();
        assertEquals(GSDKError.NOT_AVAILABLE.getCode(), heard.json("onBindAccountFail").getInt("code"));
        agent.connectAccount(2, "{}", heard);
        idle();
        assertEquals("not available here", heard.json("onBindAccountFail").getString("message"));

        agent.createSuccessionCode(guest, heard);
        idle();
        // Succession-code failures nest the error inside a "gsdkError" object rather than putting
        // code and message at the top level.
        assertEquals("not available here", heard.json("onFailed").getJSONObject("gsdkError").getString("message"));
        agent.loginNoUIWithSuccessionCode("{}");
        idle();
        assertEquals("not available here", heard.json("onLoginFail").getString("message"));
    }

    @Test
    public void createSuccessionCodeTellsTheGameOfAFailedSuccessResult() throws Exception {
        start();
        // Swaps the Rocket singleton, through its private static field, for one whose
        // createSuccessionCode reports success with a result that holds an error. The finally
        // block restores the real instance so later tests get the real SDK.
        Field instance = Rocket.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object real = instance.get(null);
        instance.set(null, new Rocket() {
            @Override
            public void createSuccessionCode(String sdkOpenId, IAccountCallback<SuccessionCodeResult> callback) {
                callback.onSuccess(new SuccessionCodeResult(new GSDKError(5, "expired", 0, "")));
            }
        });
        try {
            agent.createSuccessionCode("1", heard);
        } finally {
            instance.set(null, real);
        }
        // A success result that carries an error is passed on as onFailed with code 5, and
        // onSuccess is never called; no idle is needed because the fake answers synchronously.
        assertEquals(5, heard.json("onFailed").getJSONObject("gsdkError").getInt("code"));
        assertNull(heard.get("onSuccess"));
    }

    @Test
    public void payIsUnpaidAndGoodsAndProductsAreNotAvailable() throws Exception {
        start();
        // Pay fails with "not paid" and hands the extraInfo back, here "order-7", so the game can
        // match the order.
        agent.pay("{\"extraInfo\":\"order-7\"}", heard);
        agent.registerExtraPayCallback(heard);
        agent.queryGoods("{\"roleId\":\"r\",\"openId\":\"o\",\"serverId\":\"s\"}", heard);
        idle();
        JSONObject pay = heard.json("onPayFail");
        assertEquals("not paid", pay.getString("message"));
        assertEquals("order-7", pay.getString("extraInfo"));
        assertNull(heard.get("onPaySuccess"));
        assertEquals(false, heard.get("onExtraPayRegister").get(0));
        assertEquals("not available here", heard.json("onQueryFail").getString("message"));

        // A JSON array passes the input check; this failure uses errorCode, msg and detailError,
        // where detailError holds the full error JSON as a string.
        agent.queryProducts("[\"gem\",1]", heard);
        idle();
        JSONObject products = heard.json("onQueryFail");
        assertEquals(GSDKError.NOT_AVAILABLE.getCode(), products.getInt("errorCode"));
        assertEquals("not available here", products.getString("msg"));
        assertEquals("not available here", new JSONObject(products.getString("detailError")).getString("message"));
    }

    @Test
    public void badQueryInputIsRefusedWithoutAskingTheSdk() throws Exception {
        start();
        // A plain string is not a JSON array, so the agent answers errorCode 9999 at once, without
        // idling.
        agent.queryProducts("gem", heard);
        assertEquals(9999, heard.json("onQueryFail").getInt("errorCode"));
        // Goods need roleId, openId and serverId; with only roleId the agent answers the single
        // string "params error".
        agent.queryGoods("{\"roleId\":\"r\"}", heard);
        assertEquals(Collections.singletonList("params error"), heard.get("onQueryFail"));
    }

    @Test
    public void deviceIdFetchBroadcastsAndAppValuesComeFromTheBuild() {
        start();
        agent.registerReceiver(heard);
        String atInit = agent.getDeviceID();
        agent.fetchDeviceID(1000, heard);
        idle();
        // fetchDeviceID answers with the same ID read after init plus a second argument, and the
        // registered receiver's onReceive fires with no arguments.
        assertEquals(atInit, heard.get("onSuccess").get(0));
        assertEquals(2, heard.get("onSuccess").size());
        assertEquals(Collections.emptyList(), heard.get("onReceive"));

        Context app = RuntimeEnvironment.getApplication();
        // The app ID and the GSDK version come from string resources; the channel values are empty
        // and the server region is 1.
        assertEquals(app.getString(R.string.appId), agent.getAppId());
        assertEquals("", agent.getChannelID());
        assertEquals("", agent.getChannelOp());
        assertEquals("", agent.getPayChannelOp());
        assertEquals(1, agent.getServerRegion());
        assertEquals(app.getString(R.string.unity_config_gsdk_version), agent.getGSdkVersion());
    }

    @Test
    public void ageGateMinorLimitAndCookieSwitchKeepWhatIsSet() throws Exception {
        start();
        // Age-gate status keeps what was set, while judging fails with the error JSON and the
        // default UI answers OnResult with false.
        agent.modifyAgeGateStatus(true);
        assertTrue(agent.queryAgeGateStatus());
        agent.judgeAgeGate(heard);
        idle();
        assertEquals("not available here", heard.json("OnResult").getString("message"));
        agent.ageGateDefaultUI(heard);
        idle();
        assertEquals(Collections.singletonList(false), heard.get("OnResult"));

        // setMinorLimit answers with the value it stored, and getMinorLimit returns that value
        // under the same key in a JSON object.
        agent.setMinorLimit("daily_minutes", "90", heard);
        idle();
        assertEquals(Collections.singletonList("90"), heard.get("onSuccess"));
        agent.getMinorLimit("{}", heard);
        idle();
        assertEquals("90", heard.json("onSuccess").getString("daily_minutes"));

        agent.modifyCookieSwitchStatus(true, heard);
        agent.queryCookieSwitchStatus(heard);
        idle();
        // The cookie query's onResult has true as its first argument and a JSON whose status is
        // true.
        assertEquals(true, heard.get("onResult").get(0));
        assertTrue(heard.json("onResult").getBoolean("status"));
    }

    @Test
    public void webViewsExitLogUploadSwitchesPermissionsAndAbTest() throws Exception {
        start();
        // Web views open as ACTION_VIEW activities on the given URL; the callback variant copies
        // the orientation from its JSON into an int extra.
        agent.showWebviewWithSDK("https://example.org/a", "A", "");
        assertEquals("https://example.org/a", shadowOf(activity).getNextStartedActivity().getDataString());
        agent.showWebviewWithCallback("https://example.org/b", "B", "{\"orientation\":1}", heard);
        Intent b = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, b.getAction());
        assertEquals(1, b.getIntExtra("orientation", 0));

        agent.exit("{}", heard);
        // exit calls onCustomizeExit with no arguments, without any idling.
        assertEquals(Collections.emptyList(), heard.get("onCustomizeExit"));
        agent.uploadLog(0, 1, "remark", heard);
        idle();
        // Log upload answers false together with the not-available code.
        assertEquals(Arrays.asList(false, GSDKError.NOT_AVAILABLE.getCode()), heard.get("onResult"));

        agent.setDebug(true);
        agent.setSandboxEnable(true);
        agent.setBOEEnable(true, "lane");
        agent.changeLanguage("ja");
        assertTrue(agent.isDebugEnable() && agent.isSandboxEnable() && agent.isBOEEnable());
        agent.changePermissionState(3, true);
        // Permission states come back as a JSON object keyed by the permission number written as a
        // string.
        assertEquals("{\"3\":true}", agent.getAllPermissionsStates());

        agent.registerExperiment("exp", "desc", "owner", "B");
        // A registered experiment returns its registered value, "B", rather than the default
        // passed to getExperimentValue.
        assertEquals("B", agent.getExperimentValue("exp", "desc", "owner", "A"));
    }
}
