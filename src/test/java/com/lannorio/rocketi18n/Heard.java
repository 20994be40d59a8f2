/*
 * Test helpers for the rocketi18n agents. The static methods open the main activity, run what is
 * posted to the main looper, and build proxy listeners that log every call, in order, into a list.
 * A Heard instance implements all the game's listener interfaces at once and keeps only the
 * arguments of the last call to each method name, which tests read with get() or json(). Overloads
 * share one key: both OnResult methods, both onResult methods, and the onSuccess and onFailed
 * variants each overwrite the same entry.
 */
package com.lannorio.rocketi18n;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannorio.abtest.ABTestListener;
import com.lannorio.analytics.EmulatorListener;
import com.lannorio.android.ICommonCallbackWithJudge;
import com.lannorio.channel.AccountHistoryListener;
import com.lannorio.channel.AccountListener;
import com.lannorio.channel.AgeGateListener;
import com.lannorio.channel.AgeGateStatusListener;
import com.lannorio.channel.BindAccountListener;
import com.lannorio.channel.ChannelCommonListener;
import com.lannorio.channel.CrashListener;
import com.lannorio.channel.DeleteAccountListener;
import com.lannorio.channel.DeviceIdListener;
import com.lannorio.channel.ExitListener;
import com.lannorio.channel.InitializeListener;
import com.lannorio.channel.MinorLimitListener;
import com.lannorio.channel.PayListener;
import com.lannorio.channel.QueryGoodsListener;
import com.lannorio.channel.ReceiverListener;
import com.lannorio.channel.SuccessionCodeListener;
import com.lannorio.channel.UploadLogListener;
import com.lannorio.channel.WebviewListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Every listener the game hands the agents: keeps the arguments of the last call of each method. */
class Heard implements AccountListener, AccountHistoryListener, AgeGateListener, AgeGateStatusListener,
        BindAccountListener, ChannelCommonListener, CrashListener, DeleteAccountListener, DeviceIdListener,
        ExitListener, InitializeListener, MinorLimitListener, PayListener, QueryGoodsListener, ReceiverListener,
        SuccessionCodeListener, UploadLogListener, WebviewListener, EmulatorListener, ABTestListener,
        ICommonCallbackWithJudge {
    /** The "not available here" error as the game hears it. */
    static final String NA = "{\"code\":-1,\"message\":\"not available here\",\"extraErrorCode\":0,\"extraErrorMessage\":\"\"}";

    /**
     * Keyed by method name only, so calls to overloads of the same name overwrite one another.
     */
    private final Map<String, List<Object>> calls = new HashMap<>();

    /** Opens the main activity, as the game does. */
    static void start() {
        // Robolectric's setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
    }

    /** Lets the answers posted to the main looper arrive. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener of any of the game's listener interfaces that keeps each call, in order, as "method arg, arg". */
    static Object heard(List<String> calls, Class<?>... types) {
        Object self = new Object();
        return Proxy.newProxyInstance(Heard.class.getClassLoader(), types, (proxy, method, args) -> {
            // Object methods such as toString, equals and hashCode go to a plain object, so the
            // proxy can be printed or compared without being logged as a call.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(self, args);
            }
            // A no-argument method is logged as just its name, e.g. "onExit"; onResult(true, 3) is
            // logged as "onResult true, 3".
            calls.add(method.getName() + (args == null ? "" : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", " ", ""))));
            return null;
        });
    }

    List<Object> get(String method) {
        // Gives null for a method that has not been heard, and an empty list for a no-argument
        // method that has.
        return calls.get(method);
    }

    /** The last call's last argument, a JSON object. */
    JSONObject json(String method) throws JSONException {
        // The method must already have been heard with a String as its last argument, which is
        // parsed as JSON.
        List<Object> args = calls.get(method);
        return new JSONObject((String) args.get(args.size() - 1));
    }

    private void hear(String method, Object... args) {
        // put replaces the previous entry, so only the most recent call under this name is kept.
        calls.put(method, Arrays.asList(args));
    }

    @Override public void onLoginSuccess(String result) { hear("onLoginSuccess", result); }
    @Override public void onLoginFail(String result) { hear("onLoginFail", result); }
    @Override public void onLogout(String result) { hear("onLogout", result); }
    @Override public void onGetHistorySuccess(boolean result, String accounts) { hear("onGetHistorySuccess", result, accounts); }
    @Override public void onGetHistoryFailed(boolean result, String message) { hear("onGetHistoryFailed", result, message); }
    /**
     * Both OnResult overloads log under "OnResult", so the last call's single argument is either a
     * String or a Boolean.
     */
    @Override public void OnResult(String result) { hear("OnResult", result); }
    @Override public void OnResult(boolean status) { hear("OnResult", status); }
    @Override public void onBindAccountSuccess(String result) { hear("onBindAccountSuccess", result); }
    @Override public void onBindAccountFail(String result) { hear("onBindAccountFail", result); }
    @Override public void onResult(boolean result, String extra) { hear("onResult", result, extra); }
    @Override public void onResult(boolean result, int statusCode) { hear("onResult", result, statusCode); }
    @Override public void onUploadFile(String result) { hear("onUploadFile", result); }
    @Override public void onSuccess(Boolean result) { hear("onSuccess", result); }
    @Override public void onFailed(Boolean result) { hear("onFailed", result); }
    /**
     * The three onSuccess overloads share one key, so the argument list may hold one value or two,
     * depending on which was called last.
     */
    @Override public void onSuccess(String deviceID, String installID) { hear("onSuccess", deviceID, installID); }
    @Override public void onFailed(int code, String message) { hear("onFailed", code, message); }
    @Override public void onSuccess(String result) { hear("onSuccess", result); }
    @Override public void onFailed(String result) { hear("onFailed", result); }
    @Override public void onExit() { hear("onExit"); }
    @Override public void onCustomizeExit() { hear("onCustomizeExit"); }
    @Override public void onInitializeSuccess() { hear("onInitializeSuccess"); }
    @Override public void onInitializeFailed(String result) { hear("onInitializeFailed", result); }
    @Override public void onPaySuccess(String result) { hear("onPaySuccess", result); }
    @Override public void onPayFail(String result) { hear("onPayFail", result); }
    @Override public void onExtraPayRegister(boolean result, String extra) { hear("onExtraPayRegister", result, extra); }
    @Override public void onQuerySuccess(String result) { hear("onQuerySuccess", result); }
    @Override public void onQueryFail(String result) { hear("onQueryFail", result); }
    @Override public void onReceive() { hear("onReceive"); }
    @Override public void onError(String errMsg) { hear("onError", errMsg); }
    @Override public void onExecuteCustomCallback(String message) { hear("onExecuteCustomCallback", message); }
    @Override public void onEmulatorResult(boolean isEmulator, int type) { hear("onEmulatorResult", isEmulator, type); }
    @Override public void onSettingUpdate() { hear("onSettingUpdate"); }
    /**
     * The judged common callback logs its result and message under "invoke".
     */
    @Override public void invoke(boolean result, String msg) { hear("invoke", result, msg); }
}
