/*
 * Bridges the game-facing ChannelAgent API onto the Rocket SDK. Each override forwards to
 * Rocket.getInstance() or one of its components, and turns results into Gson-built JSON strings
 * for the caller's listener, usually adding "code" and "message" from gsdkError. initGsdk runs SDK
 * init from onApplicationCreate, and initialize retries it after a failure or replays a stored
 * success, using gSdkInitState, hasCalledInit, initFinished and initErrorMsg. Login paths funnel
 * into onLoginSuccess or onLoginFail, which write to the accountListener set beforehand, and most
 * account calls report start and outcome events through reportEvent. Many methods read thisAppIns,
 * which is null until onApplicationCreate, or ActivityManager's current activity.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestListener;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.FileUtil;
import com.lannorio.android.ICommonCallbackWithJudge;
import com.lannorio.android.R;
import com.lannorio.channel.AccountHistoryListener;
import com.lannorio.channel.AccountListener;
import com.lannorio.channel.AgeGateListener;
import com.lannorio.channel.AgeGateStatusListener;
import com.lannorio.channel.BindAccountListener;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.ChannelCommonListener;
import com.lannorio.channel.DeleteAccountListener;
import com.lannorio.channel.DeviceIdListener;
import com.lannorio.channel.ExitListener;
import com.lannorio.channel.GSdkInitState;
import com.lannorio.channel.InitializeListener;
import com.lannorio.channel.MinorLimitListener;
import com.lannorio.channel.PanelListener;
import com.lannorio.channel.PayListener;
import com.lannorio.channel.QueryGoodsListener;
import com.lannorio.channel.ReceiverListener;
import com.lannorio.channel.SuccessionCodeListener;
import com.lannorio.channel.UploadLogListener;
import com.lannorio.channel.WebviewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * gSdkInitState, gSdkInitFinishEventsSender, context and getGSdkVersion come from ChannelAgent.
 * gSdkInitState is the state that initGsdk's switch reads and its init callbacks update.
 */
public final class RocketI18NChannelAgent extends ChannelAgent {
  private final static String TAG = "RocketI18NChannelAgent";
  /**
   * Set to true by initGsdk just before Rocket init starts, including the run from
   * onApplicationCreate. So initialize only posts its own first init when onApplicationCreate
   * never started one.
   */
  private boolean hasCalledInit = false;
  /**
   * True once any init callback has run, whether it succeeded or failed. It stays true while a
   * retry is in flight, with initErrorMsg still holding the earlier failure.
   */
  private boolean initFinished = false;
  /**
   * Holds the same JSON string that was given to onInitializeFailed, shaped like
   * {"code":...,"message":...,"detailError":...}.
   */
  private String initErrorMsg = null;
  /**
   * Written from SDK callbacks in initGsdk and fetchDeviceID and read by getDeviceID, possibly on
   * another thread, hence volatile. It keeps the placeholder text until one of those callbacks
   * succeeds.
   */
  private volatile String deviceID = "Initialize not yet";
  /**
   * Nothing in this class reassigns it, so getInstallID always returns this text. The installID
   * that fetchDeviceID receives is only passed on to its listener.
   */
  private String installID = "Not Support OverSea";

  /**
   * Receives the JSON from onLoginSuccess, onLoginFail and onLogoutFinish; when it is null those
   * helpers log and drop the result.
   */
  private AccountListener accountListener;
  /**
   * Told when the user closes the login panel started by login; a null value is logged and
   * skipped.
   */
  private PanelListener panelListener;
  /**
   * Kept so the init callbacks, which may arrive after initialize returns, report to the most
   * recently passed listener. Each initialize call overwrites it.
   */
  private InitializeListener initializeListener;
  /**
   * Set in onApplicationCreate and used as the Context for toasts, debug flags, queryGoods,
   * changeLanguage and several getters. Those methods need onApplicationCreate to have run first.
   */
  private Application thisAppIns = null;
  /**
   * Posts initGsdk onto the main thread when initialize has to start or retry init.
   */
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  /**
   * Cache for getServerRegion: null means config.json has not been read yet, and after a parse
   * failure it holds -1.
   */
  private Integer serverRegion = null;


  /**
   * Wraps info as {"params":{...,"call_location":methodName},"event":eventName} and hands it to
   * AnalyticsAgent. An object's own fields become params, an array goes under "array" and a
   * primitive under "primitive". With null info, params holds only call_location.
   */
  private void reportEvent(String eventName,String methodName,Object info){
    try {
      Gson gson = new Gson();
      JsonObject reportObj = new JsonObject();
      JsonObject paramObj = new JsonObject();
      if(info != null) {
        JsonElement infoJson = gson.toJsonTree(info);
        if (infoJson.isJsonArray()) {
          paramObj.add("array", infoJson.getAsJsonArray());
        } else if (infoJson.isJsonObject()) {
          // An object result replaces paramObj, so a field of info named call_location is
          // overwritten by methodName below.
          paramObj = infoJson.getAsJsonObject();
        } else if (infoJson.isJsonPrimitive()) {
          // Example: info = Boolean true with methodName "onSuccess" gives params
          // {"primitive":true,"call_location":"onSuccess"}.
          paramObj.add("primitive", infoJson.getAsJsonPrimitive());
        }
      }
      paramObj.addProperty("call_location",methodName);
      reportObj.add("params", paramObj);
      reportObj.addProperty("event",eventName);

      // An Exception thrown while serializing or sending is printed and swallowed, so a reporting
      // problem does not interrupt the SDK callback that called reportEvent.
      AnalyticsAgent.getInstance().reportEvent(reportObj.toString());
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Passes thisAppIns, so calling this before onApplicationCreate hands Rocket a null Application.
   */
  @Override
  public void setDebug(boolean debug) {
    Rocket.getInstance().setDebug(thisAppIns, debug);
  }

  @Override
  public boolean isDebugEnable() {
    return Rocket.getInstance().isDebugEnable();
  }

  /**
   * Shows a long toast on thisAppIns, then forwards the flag and boe. A Toast must be made on a
   * thread with a Looper, so call this from the main thread.
   */
  @Override
  public void setBOEEnable(boolean boeEnable, String boe) {
    Toast.makeText(thisAppIns, "请重启客户端!", Toast.LENGTH_LONG).show();
    Rocket.getInstance().setBOEEnable(thisAppIns, boeEnable, boe);
  }

  @Override
  public boolean isBOEEnable() {
    return Rocket.getInstance().isBOEEnable(thisAppIns);
  }

  /**
   * Same toast-then-forward order as setBOEEnable.
   */
  @Override
  public void setSandboxEnable(boolean sandboxEnable) {
    Toast.makeText(thisAppIns, "请重启客户端!", Toast.LENGTH_LONG).show();
    Rocket.getInstance().setSandboxEnable(thisAppIns, sandboxEnable);
  }

  @Override
  public boolean isSandboxEnable() {
    return Rocket.getInstance().isSandboxEnable(thisAppIns);
  }

  /**
   * Uses the base class's context rather than thisAppIns.
   */
  @Override
  public String getAppId() {
    return Rocket.getInstance().getComponent(IRocketApi.class).getAppId(context);
  }

  @Override
  public void initialize(InitializeListener listener) {
    // Three cases follow: no init started yet, a finished init, or an init still in flight. In the
    // last case nothing happens here, and initGsdk's callback later reports to the listener stored
    // below.
    Logger.i(TAG, "game call initialize");
    // Stored before branching so an in-flight or posted init reports to this listener, replacing
    // any earlier one.
    this.initializeListener = listener;
    // hasCalledInit is false only if onApplicationCreate has not run initGsdk. The post defers
    // init to the main thread and this method returns at once.
    if (!hasCalledInit) {
      mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          initGsdk(thisAppIns);
        }
      });
      return;
    }
    // initFinished means a previous init has finished, whether it succeeded or failed. initErrorMsg
    // tells the two apart: it is null after success and holds the error JSON after failure.
    if (initFinished) {
      if(initErrorMsg == null) {
        // A stored success is replayed synchronously on the caller's thread, with no new SDK call.
        listener.onInitializeSuccess();
      }else{
        // A stored failure triggers a retry on the main thread. initGsdk's InitializeFailed case
        // lets it proceed, and the new outcome reaches the listener stored above.
        mMainHandler.post(new Runnable() {
          @Override
          public void run() {
            initGsdk(thisAppIns);
          }
        });
      }
    }
  }


  @Override
  public String getChannelID() {
    return Rocket.getInstance().getComponent(IRocketApi.class).getChannel(thisAppIns);
  }

  @Override
  public String getChannelOp() {
    return Rocket.getInstance().getComponent(IRocketApi.class).getChannelOp(thisAppIns);
  }

  @Override
  public int getServerRegion() {
    // Example: config.json with {"app":{"server_region":"2"}} returns 2 and caches it. A numeric 2
    // works too, because optString turns it into "2".
    if (serverRegion != null) {
      return serverRegion;
    }
    try {
      // Any exception below, such as a missing asset, no "app" object or a non-numeric region,
      // lands in the catch and caches -1.
      AssetManager assetManager = context.getResources().getAssets();
      String json = FileUtil.readToString(assetManager.open("config.json"));
      if (json == null) {
        // A null file read returns -1 without caching it, so the next call reads the asset again.
        return -1;
      }

      JSONObject config = new JSONObject(json);
      config = config.getJSONObject("app");
      // A missing server_region gives "-1", which parses to -1 and is cached like a real value.
      String regionText = config.optString("server_region", "-1");
      return serverRegion = Integer.parseInt(regionText);
    } catch (Exception e) {
      return serverRegion = -1;
    }
  }

  @Override
  public void setAccountListener(AccountListener listener) {
    this.accountListener = listener;
  }

  @Override
  public void setPanelListener(PanelListener listener) {
    this.panelListener = listener;
  }

  @Override
  public void login(String paramJson) {
    Logger.i(TAG, "login.");
    Activity activity = ActivityManager.getActivity();
    // The start event is sent before the SDK call, and each callback sends its outcome event after
    // notifying the listener. The other account methods follow the same order.
    reportEvent("oasis_login","call login",null);
    // The third argument handles a panel the user closed and reaches only panelListener. Success
    // and failure results go through onLoginSuccess and onLoginFail to accountListener.
    Rocket.getInstance().getComponent(IAccountService.class).login(activity, new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Logger.i(TAG, "login onSuccess: userInfoResult: " + userInfoResult);
        onLoginSuccess(userInfoResult);
        reportEvent("oasis_login","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Logger.d(TAG, "login onFailed: userInfoResult:" + userInfoResult);
        onLoginFail(userInfoResult);
        reportEvent("oasis_login","onFailed",userInfoResult);
      }
    }, () -> {
      if (panelListener == null) {
        Logger.w(TAG, "panelListener is null");
        return;
      }
      
      panelListener.onPanelClosedByUser();
    });
  }

  @Override
  public boolean canAutoLogin() {
    boolean canAutoLogin = Rocket.getInstance().isCanAutoLoginNoUI();
    Logger.i(TAG, "canAutoLogin " + canAutoLogin);
    return canAutoLogin;
  }

  @Override
  public void autoLogin(String paramJson) {
    Logger.i(TAG, "autoLogin,params:" + paramJson);
    Activity activity = ActivityManager.getActivity();
    // runOnUiThread runs the block at once when already on the main thread and otherwise posts it.
    // The start event is sent inside the block, so it is sent on the main thread too.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        reportEvent("oasis_auto_login","call auto login",null);
        Rocket.getInstance().autoLoginNoUI(new IAccountCallback<UserInfoResult>() {
          @Override
          public void onSuccess(UserInfoResult userInfoResult) {
            Logger.i(TAG, "autoLogin onSuccess: userInfoResult: " + userInfoResult);
            onLoginSuccess(userInfoResult);
            reportEvent("oasis_auto_login","onSuccess",userInfoResult);
          }

          @Override
          public void onFailed(UserInfoResult userInfoResult) {
            Logger.d(TAG, "autoLogin onFailed: userInfoResult:" + userInfoResult);
            onLoginFail(userInfoResult);
            reportEvent("oasis_auto_login","onFailed",userInfoResult);
          }
        });
      }
    });

  }

  @Override
  public void authLogin(String paramJson) {
    try {
      Logger.i(TAG, "authLogin: " + paramJson);
      // Expects for example {"loginType":"3"}. getString also accepts a number, so {"loginType":3}
      // also parses to 3.
      JSONObject jsonObj = new JSONObject(paramJson);
      String stringType = jsonObj.getString("loginType");
      int loginType = Integer.parseInt(stringType);
      Activity activity = ActivityManager.getActivity();
      reportEvent("oasis_auth_login","call auth login",null);
      Rocket.getInstance().loginNoUI(activity, loginType, new IAccountCallback<UserInfoResult>() {
        @Override
        public void onSuccess(UserInfoResult userInfoResult) {
          Logger.i(TAG, "authLogin onSuccess: userInfoResult: " + userInfoResult);
          onLoginSuccess(userInfoResult);
          reportEvent("oasis_auth_login","onSuccess",userInfoResult);
        }

        @Override
        public void onFailed(UserInfoResult userInfoResult) {
          Logger.d(TAG, "authLogin onFailed: userInfoResult:" + userInfoResult);
          onLoginFail(userInfoResult);
          reportEvent("oasis_auth_login","onFailed",userInfoResult);
        }
      });
    } catch (JSONException e) {
      // Bad JSON or a missing loginType is only logged: no start event is sent and accountListener
      // hears nothing.
      Logger.e(TAG, "parse json params has a exception: " + e.toString());
      e.printStackTrace();
    }
  }

  @Override
  public void guestLogin(String paramJson) {
    Logger.i(TAG, "gustLogin,params=" + paramJson);

    Activity activity = ActivityManager.getActivity();
    reportEvent("oasis_guest_login","call guest login",null);
    // Calls the same loginNoUI entry as authLogin, with a fixed login type of 1 instead of one
    // read from paramJson.
    Rocket.getInstance().loginNoUI(activity, 1, new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Logger.i(TAG, "guestLogin onSuccess: userInfoResult: " + userInfoResult);
        onLoginSuccess(userInfoResult);
        reportEvent("oasis_guest_login","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Logger.d(TAG, "guestLogin onFailed: userInfoResult:" + userInfoResult);
        onLoginFail(userInfoResult);
        reportEvent("oasis_guest_login","onFailed",userInfoResult);
      }
    });
  }

  @Override
  public void lastAccountLogin(String paramJson) {
    Logger.i(TAG, "lastAccountLogin, params=" + paramJson);
    reportEvent("oasis_last_account_login","call lastAccount login",null);
    // Unlike login and guestLogin, no activity is passed here.
    Rocket.getInstance().lastAccountLogin(new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Logger.i(TAG, "lastAccountLogin onSuccess: userInfoResult: " + userInfoResult);
        onLoginSuccess(userInfoResult);
        reportEvent("oasis_last_account_login","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Logger.d(TAG, "lastAccountLogin onFailed: userInfoResult:" + userInfoResult);
        onLoginFail(userInfoResult);
        reportEvent("oasis_last_account_login","onFailed",userInfoResult);
      }
    });
  }

  @Override
  public void logoutAndSetTokenExpired() {
  }

  @Override
  public void logout(String paramJson) {
    Logger.i(TAG, "logout ");
    reportEvent("oasis_logout","call logout",null);
    // Both outcomes go to onLogoutFinish, so the game gets onLogout even on failure and must read
    // "code" in the JSON to tell them apart.
    Rocket.getInstance().logout(ActivityManager.getActivity(), new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Logger.i(TAG, "logout onSuccess");
        onLogoutFinish(userInfoResult);
        reportEvent("oasis_logout","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Logger.i(TAG, "logout onFailed");
        onLogoutFinish(userInfoResult);
        reportEvent("oasis_logout","onFailed",userInfoResult);
      }
    });
  }

  @Override
  public void getHistoryAccount(final AccountHistoryListener listener) {
    Logger.i(TAG, "getHistoryAccount");
    Activity activity = ActivityManager.getActivity();
    // Posted to the main thread, as in autoLogin.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        reportEvent("oasis_get_history_account","call get history account",null);
        Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
          @Override
          public void onSuccess(List<ExtraData> extraDatas) {
            Logger.i(TAG, "getHistoryAccount Success:" + extraDatas);
            // listener is checked only inside the callbacks, so a null listener still triggers the
            // SDK query and is logged afterwards.
            if (listener == null) {
              Logger.e(TAG, "The listener is null when get account history success");
              return;
            }
            // The whole list becomes a JSON array string: two ExtraData entries give
            // "[{...},{...}]", and an empty list gives "[]".
            Gson gson = new Gson();
            String extraDataList;
            extraDataList = gson.toJson(extraDatas);
            listener.onGetHistorySuccess(true, extraDataList);
            // The outcome event carries null info, so the account list itself is not sent to
            // analytics.
            reportEvent("oasis_get_history_account","onSuccess",null);
          }

          @Override
          public void onFailed(List<ExtraData> extraDatas) {
            Logger.i("RocketI18N", "getHistoryAccount Failed:" + extraDatas);
            if (listener == null) {
              Logger.e(TAG, "The listener is null when get account history failed");
              return;
            }
            Gson gson = new Gson();
            String extraDataList;
            extraDataList = gson.toJson(extraDatas);
            // The failure path serializes whatever list the SDK passed, so the game receives the
            // same shape on failure.
            listener.onGetHistoryFailed(false, extraDataList);
            reportEvent("oasis_get_history_account","onFailed",null);
          }
        });
      }
    });
  }

  @Override
  public void bindAccount(String paramJson, final BindAccountListener listener) {
    Logger.i(TAG, "bindAccount");
    Activity activity = ActivityManager.getActivity();
    reportEvent("oasis_bind_account","call bind account",null);
    Rocket.getInstance().bindUser(activity, new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        // gsdkError is read without a null check, so the SDK result must carry one. code and
        // message are added on top of Gson's field serialization, replacing any fields of those
        // names.
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(userInfoResult);
        jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
        jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
        String userInfoResultJSONString = gson.toJson(jsonElement);
        Logger.d(TAG, "onBindAccountSuccess" + userInfoResultJSONString);
        listener.onBindAccountSuccess(userInfoResultJSONString);
        reportEvent("oasis_bind_account","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(userInfoResult);
        jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
        jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
        String userInfoResultJSONString = gson.toJson(jsonElement);
        Logger.d(TAG, "onBindAccountFail" + userInfoResultJSONString);
        listener.onBindAccountFail(userInfoResultJSONString);
        reportEvent("oasis_bind_account","onFailed",userInfoResult);
      }
    });
  }

  @Override
  public void bindAccountNoUI(String paramJson, final BindAccountListener listener) {
    Logger.i(TAG, "bindAccountNoUI");
    Activity activity = ActivityManager.getActivity();
    // 6 is used when paramJson is null, lacks bindType, or fails to parse. For example
    // {"bindType":3} gives 3 and "{}" gives 6.
    int bindType = 6;
    try {
      if (paramJson != null) {
        JSONObject params = new JSONObject(paramJson);
        bindType = params.optInt("bindType", 6);
      }
    } catch (JSONException e) {
      // A parse error is logged, but the bind still goes ahead with whatever bindType held at that
      // point.
      Logger.e(TAG, "bindAccountNoUI: parse json params string error: " + e.toString());
      e.printStackTrace();
    }

    reportEvent("oasis_bind_account_no_ui","call bind account no ui",null);
    Rocket.getInstance().authBindNoUI(activity, bindType, new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Gson gson = new Gson();
        // Unlike bindAccount, the JSON here is Gson's serialization alone, without added code and
        // message fields.
        String userInfoResultJSONString = gson.toJson(userInfoResult);
        Logger.d(TAG, "bindAccountNoUI Success" + userInfoResultJSONString);
        listener.onBindAccountSuccess(userInfoResultJSONString);
        reportEvent("oasis_bind_account_no_ui","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Gson gson = new Gson();
        String userInfoResultJSONString = gson.toJson(userInfoResult);
        Logger.d(TAG, "bindAccountNoUI Fail" + userInfoResultJSONString);
        listener.onBindAccountFail(userInfoResultJSONString);
        reportEvent("oasis_bind_account_no_ui","onFailed",userInfoResult);
      }
    });
  }

  @Override
  public void connectAccount(int loginType, String params, final BindAccountListener listener) {
    // params is only logged; loginType alone is passed to the SDK. Results use the same code and
    // message JSON as bindAccount and go to the bind listener's callbacks.
    Logger.i(TAG, String.format("connectAccount(params: %s)", params));
    reportEvent("oasis_connect_account","call connect account",null);
    Rocket.getInstance().connectAccount(ActivityManager.getActivity(), loginType, new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Gson gson = new Gson();
        JsonElement bindAccountJsonObject = gson.toJsonTree(userInfoResult);
        bindAccountJsonObject.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
        bindAccountJsonObject.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
        String userInfoResultJSONString = gson.toJson(bindAccountJsonObject);
        Log.d(TAG, "connectAccount Success" + userInfoResultJSONString);
        listener.onBindAccountSuccess(userInfoResultJSONString);
        reportEvent("oasis_connect_account","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Gson gson = new Gson();
        JsonElement bindAccountJsonObject = gson.toJsonTree(userInfoResult);
        bindAccountJsonObject.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
        bindAccountJsonObject.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
        String userInfoResultJSONString = gson.toJson(bindAccountJsonObject);
        Log.d(TAG, "connectAccount Fail" + userInfoResultJSONString);
        listener.onBindAccountFail(userInfoResultJSONString);
        reportEvent("oasis_connect_account","onFailed",userInfoResult);
      }
    });
  }


  @Override
  public void exit(String paramJson, ExitListener exitListener) {
    // Always hands exit back to the game through onCustomizeExit; nothing is asked of the SDK.
    exitListener.onCustomizeExit();
  }

  @Override
  public void pay(String paramJson, final PayListener listener) {
    Logger.i(TAG, "click pay");
    Activity activity = ActivityManager.getActivity();
    // paramJson must deserialize to a non-null RocketPayInfo, because getExtraInfo is called on it
    // straight away.
    RocketPayInfo rocketPayInfo = CastPayInfo(paramJson);
    // extraInfo is captured here and copied into both result JSONs, so the game gets its own
    // extraInfo back with either outcome.
    String extraInfo = rocketPayInfo.getExtraInfo();
    // No analytics event is sent for payment, unlike the account calls.
    Rocket.getInstance().pay(activity, rocketPayInfo, new IPayCallback<RocketPayResult>() {
      @Override
      public void onSuccess(RocketPayResult rocketPayResult) {
        Gson gson = new Gson();
        JsonElement rocketPayResultJsonObject = gson.toJsonTree(rocketPayResult);
        rocketPayResultJsonObject.getAsJsonObject().addProperty("code", rocketPayResult.gsdkError.getCode());
        rocketPayResultJsonObject.getAsJsonObject().addProperty("message", rocketPayResult.gsdkError.getMessage());
        rocketPayResultJsonObject.getAsJsonObject().addProperty("extraInfo", extraInfo);
        String rocketPayResultJSONString = gson.toJson(rocketPayResultJsonObject);
        Logger.d(TAG, "Pay Success " + rocketPayResultJSONString);
        listener.onPaySuccess(rocketPayResultJSONString);
      }

      @Override
      public void onFailed(RocketPayResult rocketPayResult) {
        Gson gson = new Gson();
        JsonElement rocketPayResultJsonObject = gson.toJsonTree(rocketPayResult);
        rocketPayResultJsonObject.getAsJsonObject().addProperty("code", rocketPayResult.gsdkError.getCode());
        rocketPayResultJsonObject.getAsJsonObject().addProperty("message", rocketPayResult.gsdkError.getMessage());
        rocketPayResultJsonObject.getAsJsonObject().addProperty("extraInfo", extraInfo);
        String rocketPayResultJSONString = gson.toJson(rocketPayResultJsonObject);
        Logger.e(TAG, "Pay Failed " + rocketPayResultJSONString);
        listener.onPayFail(rocketPayResultJSONString);
      }
    });
  }

  /**
   * Gson maps JSON keys onto RocketPayInfo field names: unknown keys are ignored and absent ones
   * keep their defaults. The parsed object is then logged back as JSON.
   */
  private static RocketPayInfo CastPayInfo(String paramJson) {
    Logger.i(TAG, "CastPayInfo: : ");
    Gson gson = new Gson();
    RocketPayInfo rocketPayInfo = gson.fromJson(paramJson, RocketPayInfo.class);
    Logger.i(TAG, gson.toJson(rocketPayInfo));
    return rocketPayInfo;
  }

  @Override
  public void queryGoods(String paramJson, final QueryGoodsListener listener) {
    Logger.i(TAG, "queryGoods");
    String roleId;
    String openId;
    String serverId;
    // doCurrencyAdapt holds the value and hasDoCurrencyAdapt records whether the key was present.
    // An absent key therefore leaves QueryGoodsParams' own default untouched instead of forcing
    // false.
    boolean doCurrencyAdapt = false;

    boolean hasDoCurrencyAdapt = false;
    try {
      JSONObject paramsObject = new JSONObject(paramJson);
      // roleId, openId and serverId are required. A missing one throws into the catch, which
      // answers with the plain text "params error" rather than JSON.
      roleId = paramsObject.getString("roleId");
      openId = paramsObject.getString("openId");
      serverId = paramsObject.getString("serverId");
      if (paramsObject.has("doCurrencyAdapt")) {
        doCurrencyAdapt = paramsObject.getBoolean("doCurrencyAdapt");
        hasDoCurrencyAdapt = true;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      listener.onQueryFail("params error");
      return;
    }

    QueryGoodsParams queryGoodsParams = new QueryGoodsParams();
    queryGoodsParams.setRoleId(roleId);
    queryGoodsParams.setSdkOpenId(openId);
    queryGoodsParams.setServerId(serverId);
    // Example: {"roleId":"r","openId":"o","serverId":"s"} never calls setDoCurrencyAdapt; adding
    // "doCurrencyAdapt":false does.
    if (hasDoCurrencyAdapt) {
      queryGoodsParams.setDoCurrencyAdapt(doCurrencyAdapt);
    }
    // Both callbacks call getGsdkError() on the goods result, which must not be null, then add
    // code and message as elsewhere.
    Rocket.getInstance().queryGoods(thisAppIns, queryGoodsParams, new IPayCallback<RocketGoods>() {
      @Override
      public void onSuccess(RocketGoods rocketGoods) {
        Logger.i(TAG, "queryGoods success");
        Gson gson = new Gson();
        JsonElement rocketGoodsJsonObject = gson.toJsonTree(rocketGoods);
        rocketGoodsJsonObject.getAsJsonObject().addProperty("code", rocketGoods.getGsdkError().getCode());
        rocketGoodsJsonObject.getAsJsonObject().addProperty("message", rocketGoods.getGsdkError().getMessage());
        String rocketGoodsDataJSONString = new Gson().toJson(rocketGoodsJsonObject);
        listener.onQuerySuccess(rocketGoodsDataJSONString);
      }

      @Override
      public void onFailed(RocketGoods rocketGoods) {
        Logger.i(TAG, "queryGoods failed");
        Gson gson = new Gson();
        JsonElement rocketGoodsJsonObject = gson.toJsonTree(rocketGoods);
        rocketGoodsJsonObject.getAsJsonObject().addProperty("code", rocketGoods.getGsdkError().getCode());
        rocketGoodsJsonObject.getAsJsonObject().addProperty("message", rocketGoods.getGsdkError().getMessage());
        String rocketGoodsDataJSONString = new Gson().toJson(rocketGoodsJsonObject);
        listener.onQueryFail(rocketGoodsDataJSONString);
      }
    });
  }

  @Override
  public boolean isHaveGSdk() {
    return true;
  }

  @Override
  public boolean isSupportUserCenter() {
    return false;
  }

  @Override
  public boolean isSupportBindAccount() {
    return true;
  }

  @Override
  public String getDeviceID() {
    // Returns the placeholder until a success in initGsdk or fetchDeviceID stores a real ID.
    return deviceID;
  }

  @Override
  public void fetchDeviceID(long timeOutMillis, final DeviceIdListener listener) {
    Rocket.getInstance().fetchDeviceInfo(timeOutMillis, new GSDKDeviceInfoUpdateCallback() {
      @Override
      public void onSuccess(String deviceID, String installID) {
        // The field is updated only when a listener was given, so fetchDeviceID with a null
        // listener leaves getDeviceID unchanged.
        if (listener != null) {
          RocketI18NChannelAgent.this.deviceID = deviceID;
          listener.onSuccess(deviceID, installID);
        }
      }

      @Override
      public void onFail(int code, String message) {
        if (listener != null) {
          listener.onFailed(code, message);
        }
      }
    });
  }

  @Override
  public void registerReceiver(final ReceiverListener listener) {
    // LocalBroadcastManager only sees broadcasts sent inside this process. Each call adds another
    // receiver, so calling twice makes every matching broadcast reach its listener twice.
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    IntentFilter filter = new IntentFilter();
    // Only this action is matched, and the intent's extras are not read, so the listener learns
    // only that an update happened.
    filter.addAction("GSDK_deviceInfo_update_notification");
    localBroadcastManager.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        listener.onReceive();
      }
    }, filter);
  }

  @Override
  public String getInstallID() {
    return installID;
  }

  @Override
  public boolean isLogin() {
    return Rocket.getInstance().isLogin();
  }


  @Override
  public void onApplicationCreate(Application application) {
    Logger.i(TAG, "onApplicationCreate");
    // thisAppIns must be set before initGsdk, since checkDebugAndVersion shows its toast on it.
    thisAppIns = application;

    // Starts init directly on the calling thread, so a later initialize call from the game finds
    // hasCalledInit true.
    this.initGsdk(application);
  }

  private void initGsdk(final Application application){
    Logger.i(TAG, "start initGsdk");
    // Only NoInit and InitializeFailed fall through to a real init. Initializing and
    // InitializeSuccess return without any callback, leaving the outcome to the in-flight callback
    // or to initialize's replay.
    switch (gSdkInitState) {
      case NoInit:
        Logger.d(TAG, "initGSdk-StateCtrl: First init GSdk.");
        break;
      case Initializing:
        Logger.e(TAG, "initGSdk-StateCtrl: GSdk is initializing now, please don't repeat init GSdk!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        return;
      case InitializeSuccess:
        Logger.w(TAG, "initGSdk-StateCtrl: GSdk has initialized successfully, this call will be ignored.");
        return;
      case InitializeFailed:
        Logger.d(TAG, "initGSdk-StateCtrl: Last init GSdk is failed, now will reinitialize GSdk.");
        break;
    }

    // The optional module list is built from string resources before the state changes.
    final List<IModuleApi> optionalModuleList = parseIncludedOptionalModules(application);

    // Rocket.init takes the modules as an array, so the list is copied into one of the same size.
    IModuleApi[] modules = new IModuleApi[optionalModuleList.size()];
    optionalModuleList.toArray(modules);

    // Set before calling Rocket so a second initGsdk while the SDK is working hits the
    // Initializing case and returns.
    gSdkInitState = GSdkInitState.Initializing;

    hasCalledInit = true;
    reportEvent("oasis_init","call init",null);
    Rocket.getInstance().init(application, new InitCallback() {
      @Override
      public void onSuccess(InitResult initResult) {
        // The device ID is read only after success; before that, getDeviceID returns the
        // placeholder.
        deviceID = Rocket.getInstance().getDeviceID(application);
        Logger.i(TAG, "init onSuccess: DeviceID:" + deviceID);
        gSdkInitState = GSdkInitState.InitializeSuccess;
        // The listener is null when init started from onApplicationCreate before the game called
        // initialize. That later game call then replays the stored success.
        if (initializeListener != null) {
          initializeListener.onInitializeSuccess();
        }
        // initFinished and initErrorMsg are only written after the listener has been told the result.
        initFinished = true;
        initErrorMsg = null;
        {
          // The upgrade callback is set only when the upgrade agent resource names this package's
          // upgrade agent class.
          String upgradeClassName = application.getString(com.lannorio.android.R.string.upgrade_agent_class);
          if (upgradeClassName.equals("com.lannorio.rocketi18n.RocketI18NUpgradeAgent")) {
            Logger.i(TAG, "setUpgradeSDKCallback");
            RocketI18NUpgradeAgent.setUpgradeSDKCallback();
          }
        }

        // The rest of the program learns the outcome through gSdkInitFinishEventsSender after the
        // listener has been notified.
        gSdkInitFinishEventsSender.onGSdkInitFinish(true);
        reportEvent("oasis_init","onSuccess",initResult);
      }

      @Override
      public void onFailed(GSDKError gsdkError) {
        Logger.d(TAG, "init onFailed: code is : " + gsdkError.getCode() + " message is : " + gsdkError.getMessage());
        // The state becomes InitializeFailed first, so a retry from initialize gets through
        // initGsdk's switch.
        gSdkInitState = GSdkInitState.InitializeFailed;

        // A failed put is only printed, so errorStr may lack later keys but is still valid JSON.
        JSONObject errorMsg = new JSONObject();
        try {
          errorMsg.put("code", gsdkError.getCode());
          errorMsg.put("message", gsdkError.getMessage());
          errorMsg.put("detailError", gsdkError.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        String errorStr = errorMsg.toString();
        if (initializeListener != null) {
          initializeListener.onInitializeFailed(errorStr);
        }

        // initFinished is also set on failure: it marks that init finished, not that it succeeded.
        initFinished = true;
        initErrorMsg = errorStr;
        gSdkInitFinishEventsSender.onGSdkInitFinish(false);
        reportEvent("oasis_init","onFailed",gsdkError);
      }
    }, modules);
    // Runs right after Rocket.init is called, not after init finishes, and runs again on every
    // retry.
    checkDebugAndVersion(application);
  }


  private List<IModuleApi> parseIncludedOptionalModules(Application application)
  {
    // Example: if only the push resource names its agent class, the result is [push service,
    // secure service].
    List<IModuleApi> list = new ArrayList<>();
    // Each optional module is added only when its string resource names the matching agent class
    // in this package. A failed component lookup is logged, that module is skipped, and init goes
    // on.
    if (application.getString(R.string.push_agent_class).equals("com.lannorio.rocketi18n.RocketI18NPushAgent")) {
      try
      {
        Logger.i(TAG, "Add Push module");
        list.add(Rocket.getInstance().getComponent(IPushService.class));
      }
      catch (Throwable e)
      {
        Logger.e(TAG, "Get IPushService.class failed:" + e.toString());
      }

    }
    if (application.getString(R.string.share_agent_class).equals("com.lannorio.rocketi18n.RocketI18NShareAgent")) {
      try
      {
        Logger.i(TAG, "Add Share module");
        list.add(Rocket.getInstance().getComponent(IShareService.class));
      }
      catch (Throwable e)
      {
        Logger.e(TAG, "Get IShareService.class failed:" + e.toString());
      }
    }
    if (application.getString(R.string.voice_agent_class).equals("com.lannorio.rocketi18n.RocketI18NVoiceAgent")) {
      try
      {
        Logger.i(TAG, "Add Voice module");
        list.add(Rocket.getInstance().getComponent(IVoiceMessageService.class));
      }
      catch (Exception e){
        Logger.e(TAG, "Get IVoiceMessageService.class failed" + e.toString());
      }
    }
    if ("com.lannorio.rocketi18n.RocketI18NRTCVoiceAgent".equals(application.getString(R.string.rtc_voice_agent_class))) {
      try
      {
        Logger.i(TAG, "Add rtc voice module");
        list.add(Rocket.getInstance().getComponent(IRtcService.class));
      }
      catch (Exception e){
        Logger.e(TAG, "Get IRtcService.class failed" + e.toString());
      }
    }
    // The secure service is always added, last and outside any try, so it is in every module list
    // passed to Rocket.init.
    list.add(Rocket.getInstance().getComponent(ISecureService.class));

    return list;
  }


  @Override
  public void attachBaseContext(Context context) {
    Rocket.getInstance().initAfterAttachBaseContext(context);
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The base class handles the result first, then Rocket sees the same request and result codes.
    super.onActivityResult(requestCode, resultCode, data);
    Activity activity = ActivityManager.getActivity();
    Rocket.getInstance().onActivityResult(requestCode, resultCode, data);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Only logs and reports; the SDK is not called on activity creation.
    reportEvent("onCreate","call RocketI18NChannelAgent onCreate",null);
    Logger.i(TAG,"onCreate");
  }

  /**
   * Every caller in this class goes through the one-argument overload, so hasUI is always false in
   * the JSON sent.
   */
  private void onLoginSuccess(UserInfoResult ret, boolean isUi) {
    if (accountListener == null) {
      Logger.e(TAG, "The listener is null when login success.");
      return;
    }
    // addProperty replaces an existing member of the same name, so code and message always come
    // from gsdkError. The output looks like {...user
    // fields...,"hasUI":false,"code":...,"message":...}.
    Gson gson = new Gson();
    JsonElement lgSuccessJsonObject = gson.toJsonTree(ret);
    lgSuccessJsonObject.getAsJsonObject().addProperty("hasUI", isUi);
    lgSuccessJsonObject.getAsJsonObject().addProperty("code", ret.gsdkError.getCode());
    lgSuccessJsonObject.getAsJsonObject().addProperty("message", ret.gsdkError.getMessage());
    String loginSuccessJsonString = gson.toJson(lgSuccessJsonObject);
    Logger.d(TAG, "onLoginSuccess " + loginSuccessJsonString);
    accountListener.onLoginSuccess(loginSuccessJsonString);
  }

  private void onLoginSuccess(UserInfoResult ret) {
    onLoginSuccess(ret, false);
  }

  /**
   * Mirror of onLoginSuccess for failures, with the same hasUI, code and message fields; gsdkError
   * must be non-null here too.
   */
  private void onLoginFail(UserInfoResult ret,boolean isUi) {
    if (accountListener == null) {
      Logger.e(TAG, "The listener is null when login failed.");
      return;
    }
    Gson gson = new Gson();
    JsonElement userInfoResultJsonObject = gson.toJsonTree(ret);
    userInfoResultJsonObject.getAsJsonObject().addProperty("hasUI", isUi);
    userInfoResultJsonObject.getAsJsonObject().addProperty("code", ret.gsdkError.getCode());
    userInfoResultJsonObject.getAsJsonObject().addProperty("message", ret.gsdkError.getMessage());
    String loginFailedJsonString = gson.toJson(userInfoResultJsonObject);
    Logger.d(TAG, "onLoginFail" + loginFailedJsonString);
    accountListener.onLoginFail(loginFailedJsonString);
  }
  private void onLoginFail(UserInfoResult ret) {
    onLoginFail(ret, false);
  }

  /**
   * Same JSON as the login helpers but without hasUI; it is sent for logout success and failure
   * alike.
   */
  private void onLogoutFinish(UserInfoResult ret) {
    if (accountListener == null) {
      Logger.e(TAG, "The listener is null when logout completed.");
      return;
    }
    Gson gson = new Gson();
    JsonElement userInfoResultJsonObject = gson.toJsonTree(ret);
    userInfoResultJsonObject.getAsJsonObject().addProperty("code", ret.gsdkError.getCode());
    userInfoResultJsonObject.getAsJsonObject().addProperty("message", ret.gsdkError.getMessage());
    String logoutJSONString = gson.toJson(userInfoResultJsonObject);
    Logger.d(TAG, "onLogoutFinish" + logoutJSONString);
    accountListener.onLogout(logoutJSONString);
  }

  @Override
  public void setABTestListener(final ABTestListener listener)
  {
    // Each call registers another SDK listener wrapping the given one, and earlier ones are not
    // removed here.
    Rocket.getInstance().getComponent(IABTestService.class).registerListener(new ABSettingUpdateListener() {
      @Override
      public void onSettingUpdate() {
        Logger.d(TAG, "ABtest setting update");
        listener.onSettingUpdate();
      }
    });
  }

  @Override
  public void registerExperiment(String key, String description, String owner, String defaultValue)
  {
    Logger.i(TAG, "registerExperiment  key:" + key + " desc:" + description + " ower:" + owner + " defaultValue:" + defaultValue);
    IABTestService abTestService = Rocket.getInstance().getComponent(IABTestService.class);
    abTestService.registerExperiment(key, description, owner, defaultValue);
  }

  @Override
  public String getExperimentValue(String key, String description, String owner, String defaultValue)
  {
    Logger.i(TAG, "getExperimentValue  key:" + key + " desc:" + description + " ower:" + owner + " defaultValue:" + defaultValue);
    // Only key reaches the service; description, owner and defaultValue are only logged here. The
    // returned value is whatever the service gives for that key.
    IABTestService abTestService = Rocket.getInstance().getComponent(IABTestService.class);
    return abTestService.getExperimentValue(key);
  }

  @Override
  public void changeLanguage(String language)
  {
    // Uses thisAppIns, so it needs onApplicationCreate to have run.
    Rocket.getInstance().changeLanguage(thisAppIns.getApplicationContext(), language);
  }

  @Override
  public int queryChannel() {
    return 1;
  }

  @Override
  public String getSecureHeaders() {
    return "";
  }

  @Override
  public void setUserInfoForSecure(int id, String key, String value) {
    // Forwarded as is to the secure service, which parseIncludedOptionalModules always includes in
    // init.
    ISecureService iSecureService = Rocket.getInstance().getComponent(ISecureService.class);
    iSecureService.setUserInfo(id, key, value);
  }

  @Override
  public void showWebviewWithSDK(String url, String title, String params) {
    IWebViewService iWebViewService = Rocket.getInstance().getComponent(IWebViewService.class);
    Activity activity = ActivityManager.getActivity();
    // An empty params opens a plain web view; params must not be null.
    if(params.equals("")) {
      iWebViewService.showWebView(activity, url, title);
    }else{
      try {
        // Both from_source and orientation are required here. If either is missing, the exception
        // is printed and no web view opens.
        JSONObject json = new JSONObject(params);
        String fromSource = json.getString("from_source");
        int orientation = json.getInt("orientation");

        Bundle bundle = new Bundle();
        bundle.putString("from_source", fromSource);
        bundle.putInt("orientation", orientation);
        iWebViewService.showWebView(activity, url, title, bundle);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void showWebviewWithCallback(String url, String title, String params, final WebviewListener listener) {
    IWebViewService iWebViewService = Rocket.getInstance().getComponent(IWebViewService.class);
    Activity activity = ActivityManager.getActivity();
    try {
      Bundle bundle =new Bundle();
      // Unlike showWebviewWithSDK, both keys are optional and an empty params gives an empty
      // Bundle. Only invalid JSON stops the web view from opening, and then no listener call is
      // made.
      if(!params.isEmpty()) {
        JSONObject json = new JSONObject(params);
        if(json.has("from_source"))
          bundle.putString("from_source", json.getString("from_source"));
        if(json.has("orientation"))
          bundle.putInt("orientation", json.getInt("orientation"));
      }
      iWebViewService.showWebViewWithCallback(activity, url, title, bundle,
              new IExitWebViewCallback(){
                @Override
                public void onExit() {
                  // Each callback checks listener separately, so a null listener does not stop the
                  // page from being requested.
                  if(listener != null)
                    listener.onExit();
                }
              },
              new IWebViewErrorCodeCallback(){
                @Override
                public void onErrorResponse(GSDKError gsdkError) {
                  if(listener != null) {
                    // The error object is serialized whole with Gson, not reduced to code and
                    // message.
                    String error = new Gson().toJson(gsdkError);
                    listener.onError(error);
                  }
                }
              },
              new IExecuteCustomCallback(){
                @Override
                public void onExecute(JSONObject message) {
                  // The custom message arrives as a JSONObject and is passed on as its string
                  // form.
                  if(listener != null)
                    listener.onExecuteCustomCallback(message.toString());
                }
              }
      );
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private JSONObject EncodeRocketProductInfo(RocketProductInfo productInfo) {
    // Gson produces a string, which is reparsed into an org.json JSONObject so it sits in a
    // JSONArray as an object instead of a quoted string. If reparsing fails, the empty object made
    // first is returned.
    Gson gson = new Gson();
    String json = gson.toJson(productInfo);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject = new JSONObject(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  private String EncodeRocketProductInfoList(List<RocketProductInfo> productInfoList) {
    JSONArray jsonArray = new JSONArray();
    // Order is kept, and an empty list yields "[]".
    for (int i = 0; i < productInfoList.size(); ++ i) {
      JSONObject jsonObject = EncodeRocketProductInfo(productInfoList.get(i));
      jsonArray.put(jsonObject);
    }
    return jsonArray.toString();
  }

  @Override
  public void queryProducts(String productIdsParams, final QueryGoodsListener listener) {
    Logger.d(TAG, "queryProducts ids:" + productIdsParams);
    List<String> productIdList = new ArrayList<>();
    try {
      // Expects a JSON array of ids, and each element is converted with toString, so ["a",5]
      // becomes the ids "a" and "5".
      JSONArray jsonArray = new JSONArray(productIdsParams);
      int len = jsonArray.length();
      for (int i = 0;i != len; ++i) {
        productIdList.add(jsonArray.get(i).toString());
      }
    } catch (JSONException e) {
      // Bad input gets a fixed error body with errorCode 9999, and no SDK call is made.
      listener.onQueryFail("{\"errorCode\":9999,\"msg\":\"params error\"}");
      e.printStackTrace();
      return;
    }
    Rocket.getInstance().queryProducts(productIdList,
            new IQueryProductsCallback() {
              @Override
              public void onSuccess(List<RocketProductInfo> productInfoList) {
                if (listener != null) {
                  String productsJson = EncodeRocketProductInfoList(productInfoList);
                  Logger.d("RocketI18N", "queryProducts success: " + productsJson);
                  listener.onQuerySuccess(productsJson);
                }
              }
        @Override
        public void onFailed(GSDKError gsdkError) {
          // The error JSON here uses errorCode and msg keys, unlike the code and message keys
          // elsewhere. Its detailError is a JSON string rather than a nested object.
          JSONObject errorMsg = new JSONObject();
          try {
            errorMsg.put("errorCode", gsdkError.getCode());
            errorMsg.put("msg", gsdkError.getMessage());
            errorMsg.put("detailError", new Gson().toJson(gsdkError));
          } catch (JSONException e) {
            e.printStackTrace();
          }
          String errorBody = errorMsg.toString();
          if(listener != null)
            listener.onQueryFail(errorBody);
        }
      });
  }

  @Override
  public void setFacebookAutoEnabled(boolean enabled)
  {
    // The branch only changes the log text; the flag is forwarded as given.
    if(enabled){
      Logger.i(TAG, "setFacebookAutoEnabled true");
    }else{
      Logger.i(TAG, "setFacebookAutoEnabled false");
    }
    Rocket.getInstance().getComponent(IRocketApi.class).setupFacebookAutoEnabled(enabled);
  }

  @Override
  public void releaseGuest(final ChannelCommonListener listener) {
    // The boolean in onResult is the only way the game tells success from failure; the result is
    // serialized whole either way.
    Rocket.getInstance().releaseGuest(new ICallback<ReleaseResult>() {
      @Override
      public void onSuccess(ReleaseResult result) {
        if (listener != null) {
          String resultJson = new Gson().toJson(result);
          listener.onResult(true, resultJson);
        }
      }

      @Override
      public void onFailed(ReleaseResult result) {
        if (listener != null) {
          String resultJson = new Gson().toJson(result);
          listener.onResult(false, resultJson);
        }
      }
    });
  }

  private String getCookieStatusInfo(CookieResult result) {
    // Example: status true with no error gives {"status":true}. With an error it also adds code,
    // message and detailError, the last as a nested object. A failed put is printed, and the keys
    // written so far are returned.
    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("status", result.status);
      if (result.gsdkError != null) {
        jsonObject.put("code", result.gsdkError.getCode());
        jsonObject.put("message", result.gsdkError.getMessage());
        String errorString = new Gson().toJson(result.gsdkError);
        jsonObject.put("detailError", new JSONObject(errorString));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  @Override
  public void queryCookieSwitchStatus(final ChannelCommonListener listener) {
    // Both outcomes share getCookieStatusInfo; only the boolean differs.
    Rocket.getInstance().queryCookieSwitchStatus(new ICallback<CookieResult>() {
      @Override
      public void onSuccess(CookieResult result) {
        if (listener != null) {
          String resultJson = getCookieStatusInfo(result);
          listener.onResult(true, resultJson);
        }
      }

      @Override
      public void onFailed(CookieResult result) {
        if (listener != null) {
          String resultJson = getCookieStatusInfo(result);
          listener.onResult(false, resultJson);
        }
      }
    });

  }

  @Override
  public void modifyCookieSwitchStatus(boolean status, final ChannelCommonListener listener) {
    // Same result handling as queryCookieSwitchStatus.
    Rocket.getInstance().modifyCookieSwitchStatus(status, new ICallback<CookieResult>() {
      @Override
      public void onSuccess(CookieResult result) {
        if (listener != null) {
          String resultJson = getCookieStatusInfo(result);
          listener.onResult(true, resultJson);
        }
      }

      @Override
      public void onFailed(CookieResult result) {
        if (listener != null) {
          String resultJson = getCookieStatusInfo(result);
          listener.onResult(false, resultJson);
        }
      }
    });
  }

  @Override
  public void changePermissionState(int permission, boolean status) {
    IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
    Activity activity = ActivityManager.getActivity();
    iRocketApi.changePermissionState(activity, permission, status);
  }

  @Override
  public String getAllPermissionsStates() {
    IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
    // Gson writes map keys as strings, so a map of 1 to true becomes {"1":true}.
    Map<Integer, Boolean> permissionStates = iRocketApi.getAllPermissionsStates(context);
    return new Gson().toJson(permissionStates);
  }

  @Override
  public void deleteHistoryAccount(String sdkOpenId, final DeleteAccountListener listener)
  {
    Logger.i(TAG, "Delete History Account");
    // sdkOpenId must be a decimal number: "12345" becomes 12345L. A non-numeric value throws
    // NumberFormatException before any event is sent.
    long sdkIDForDeleteHis = Long.parseLong(sdkOpenId);
    reportEvent("oasis_delete_history_account","call delete history account",null);
    Rocket.getInstance().deleteHistoryAccount(sdkIDForDeleteHis, new IAccountCallback<Boolean>(){

      @Override
      public void onSuccess(Boolean aBoolean) {
        Logger.i(TAG, "Delete History Account Suc :" + aBoolean);
        // listener is not null-checked, so one must be passed.
        listener.onSuccess(aBoolean);
        reportEvent("oasis_delete_history_account","onSuccess",aBoolean);
      }

      @Override
      public void onFailed(Boolean aBoolean) {
        Logger.i(TAG, "Delete History Account Fail :" + aBoolean);
        listener.onFailed(aBoolean);
        reportEvent("oasis_delete_history_account","onFailed",aBoolean);
      }
    });
  }


  @Override
  public String getPayChannelOp() {
    // Reads with thisAppIns, like getChannelID and getChannelOp.
    return Rocket.getInstance().getComponent(IRocketApi.class).getPayChannelOp(thisAppIns);

  }

  /**
   * A success result that is null, has no error, or has a non-zero code goes to onFailed.
   */
  @Override
  public void createSuccessionCode(String sdkOpenId, final SuccessionCodeListener listener) {
    Logger.i(TAG, "Create Succession Code: " + sdkOpenId);

    Rocket.getInstance().createSuccessionCode(sdkOpenId, new IAccountCallback<SuccessionCodeResult>() {
      @Override
      public void onSuccess(SuccessionCodeResult ret) {
        // This onFailed is the callback's own method, so a rejected success reaches
        // listener.onFailed. With ret null, Gson writes the text "null".
        if (ret == null || ret.gsdkError == null || ret.gsdkError.getCode() != 0) {
          onFailed(ret);
          return;
        }

        String resultJson = new Gson().toJson(ret);
        listener.onSuccess(resultJson);
      }

      @Override
      public void onFailed(SuccessionCodeResult ret) {
        String resultJson = new Gson().toJson(ret);
        listener.onFailed(resultJson);
      }
    });
  }

  @Override
  public void loginNoUIWithSuccessionCode(String params) {
    Logger.i(TAG, "SuccessionCode login.");
    Activity activity = ActivityManager.getActivity();

    Logger.i(TAG, "successionCodeInfo: " + params);
    reportEvent("oasis_login_no_ui_with_session_code","call login no ui with session code",null);
    // The succession code info is parsed from params by Gson before the call, and the result goes
    // through the shared login helpers. The event names say "session_code".
    Rocket.getInstance().loginNoUIWithSuccessionCode(activity, CastSuccessionCodeInfo(params), new IAccountCallback<UserInfoResult>() {
      @Override
      public void onSuccess(UserInfoResult userInfoResult) {
        Logger.i(TAG, "SuccessionCode login onSuccess: userInfoResult: " + userInfoResult);
        onLoginSuccess(userInfoResult);
        reportEvent("oasis_login_no_ui_with_session_code","onSuccess",userInfoResult);
      }

      @Override
      public void onFailed(UserInfoResult userInfoResult) {
        Logger.d(TAG, "SuccessionCode login onFailed: userInfoResult:" + userInfoResult);
        onLoginFail(userInfoResult);
        reportEvent("oasis_login_no_ui_with_session_code","onFailed",userInfoResult);
      }
    });
  }


  private static SuccessionCodeInfo CastSuccessionCodeInfo(String paramJson) {
    Logger.i(TAG, "CastSuccessionCodeInfo: : ");
    Gson gson = new Gson();
    // Like CastPayInfo, Gson matches JSON keys to SuccessionCodeInfo fields, and a null params
    // gives null.
    SuccessionCodeInfo successionCodeInfo = gson.fromJson(paramJson, SuccessionCodeInfo.class);
    Logger.i(TAG, gson.toJson(successionCodeInfo));
    return successionCodeInfo;
  }

  /**
   * A null success result is ignored. The failure path reads its gsdkError, so it needs a non-null
   * result.
   */
  @Override
  public void registerExtraPayCallback(final PayListener listener) {
    Logger.i(TAG, "Register Extra Pay Callback");
    Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
      @Override
      public void onSuccess(RocketPayResult rocketPayResult) {
        Logger.i(TAG, "Register Extra Pay Callback Suc");
        if (rocketPayResult == null) {
          return;
        }

        Gson gson = new Gson();
        JsonElement rocketPayResultJsonObject = gson.toJsonTree(rocketPayResult);
        rocketPayResultJsonObject.getAsJsonObject().addProperty("code", rocketPayResult.gsdkError.getCode());
        rocketPayResultJsonObject.getAsJsonObject().addProperty("message", rocketPayResult.gsdkError.getMessage());
        String rocketPayResultJSONString = gson.toJson(rocketPayResultJsonObject);
        // Both outcomes use onExtraPayRegister and are told apart by the boolean; unlike pay, no
        // extraInfo is added.
        listener.onExtraPayRegister(true, rocketPayResultJSONString);
      }

      @Override
      public void onFailed(RocketPayResult rocketPayResult) {
        Logger.i(TAG, "Register Extra Pay Callback Failed");
        Gson gson = new Gson();
        JsonElement rocketPayResultJsonObject = gson.toJsonTree(rocketPayResult);
        rocketPayResultJsonObject.getAsJsonObject().addProperty("code", rocketPayResult.gsdkError.getCode());
        rocketPayResultJsonObject.getAsJsonObject().addProperty("message", rocketPayResult.gsdkError.getMessage());
        String rocketPayResultJSONString = gson.toJson(rocketPayResultJsonObject);
        listener.onExtraPayRegister(false, rocketPayResultJSONString);
      }
    });
  }

  @Override
  public void setMinorLimit(String operation, String jsonString, final MinorLimitListener listener) {
    Logger.i(TAG, "Set Minor Limit");
    Rocket.getInstance().setV2MinorLimit(operation, jsonString, new IMinorsCallback() {
      @Override
      public void onSuccess(String result) {
        // The SDK's result string is passed through untouched. Only failures are rebuilt as JSON,
        // with code, message and a detailError string.
        listener.onSuccess(result);
      }

      @Override
      public void onFailed(GSDKError gsdkError) {
        JSONObject errorMsg = new JSONObject();
        try {
          errorMsg.put("code", gsdkError.getCode());
          errorMsg.put("message", gsdkError.getMessage());
          errorMsg.put("detailError", new Gson().toJson(gsdkError));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        String errorStr = errorMsg.toString();
        listener.onFailed(errorStr);
      }
    });
  }

  @Override
  public void getMinorLimit(String jsonString, final MinorLimitListener listener) {
    Logger.i(TAG, "Get Minor Limit");
    Rocket.getInstance().getV2MinorLimit(jsonString, new IMinorsCallback() {
      @Override
      public void onSuccess(String result) {
        // Same handling as setMinorLimit.
        listener.onSuccess(result);
      }

      @Override
      public void onFailed(GSDKError gsdkError) {
        JSONObject errorMsg = new JSONObject();
        try {
          errorMsg.put("code", gsdkError.getCode());
          errorMsg.put("message", gsdkError.getMessage());
          errorMsg.put("detailError", new Gson().toJson(gsdkError));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        String errorStr = errorMsg.toString();
        listener.onFailed(errorStr);
      }
    });
  }

  @Override
  public void judgeAgeGate(final AgeGateListener listener) {
    Logger.i(TAG, "judgeAgeGate");
    Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
      @Override
      public void onSuccess(AgeGateResult ageGateResult) {
        // Success and failure go to the same OnResult, so the game must read code in the JSON;
        // getGsdkError() must be non-null in both.
        Gson gson = new Gson();
        JsonElement ageGateJsonObject = gson.toJsonTree(ageGateResult);
        ageGateJsonObject.getAsJsonObject().addProperty("code", ageGateResult.getGsdkError().getCode());
        ageGateJsonObject.getAsJsonObject().addProperty("message", ageGateResult.getGsdkError().getMessage());
        String ageGateJSONString = new Gson().toJson(ageGateJsonObject);
        Logger.i(TAG, "judgeAgeGate onSuccess: " + ageGateJSONString);
        listener.OnResult(ageGateJSONString);
      }

      @Override
      public void onFailed(AgeGateResult ageGateResult) {
        Gson gson = new Gson();
        JsonElement ageGateJsonObject = gson.toJsonTree(ageGateResult);
        ageGateJsonObject.getAsJsonObject().addProperty("code", ageGateResult.getGsdkError().getCode());
        ageGateJsonObject.getAsJsonObject().addProperty("message", ageGateResult.getGsdkError().getMessage());
        String ageGateJSONString = gson.toJson(ageGateJsonObject);
        Logger.i(TAG, "judgeAgeGate onFailed: " + ageGateJSONString);
        listener.OnResult(ageGateJSONString);
      }
    });
  }

  @Override
  public void modifyAgeGateStatus(boolean status) {
    if(status){
      Logger.i(TAG, "modifyAgeGateStatus true");
    }else{
      Logger.i(TAG, "modifyAgeGateStatus false");
    }
    // The branch only changes the log text.
    Rocket.getInstance().modifyAgeGateStatus(status);
  }

  @Override
  public boolean queryAgeGateStatus() {
    Logger.i(TAG, "queryAgeGateStatus");
    return Rocket.getInstance().queryAgeGateStatus();
  }

  @Override
  public void ageGateDefaultUI(final AgeGateStatusListener listener) {
    Activity activity = ActivityManager.getActivity();
    Rocket.getInstance().ageGate(activity, new IAgeGateCallback() {
      @Override
      public void onResult(boolean result) {
        // A null listener is tolerated, and the SDK call is still made.
        if(listener != null){
          listener.OnResult(result);
        }
      }
    });
  }


  private void checkDebugAndVersion(Application application){
    // The version string bundled in resources must equal the base class's getGSdkVersion. A
    // mismatch only shows a long toast on thisAppIns and does not stop init.
    String configVersion = application.getString(com.lannorio.android.R.string.unity_config_gsdk_version);
    String sdkVersion = super.getGSdkVersion();
    Logger.i(TAG, "sdkVersion:" + sdkVersion + "  configVersion:" + configVersion);
    if(!configVersion.equals(sdkVersion)){
      Toast.makeText(thisAppIns, "gsdk version error!!", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void getLocationByIPAsync(final ICommonCallbackWithJudge callback) {
    ILocationCommonService locationService = Rocket.getInstance().getComponent(ILocationCommonService.class);
    LocationCallback<Location> locationCallback = new LocationCallback<Location>() {
      @Override
      public void onSuccess(Location location) {
        String locInfo = new Gson().toJson(location);
        Logger.i(TAG, "getLocationByIPAsync success: " + locInfo);
        // The callback's boolean separates the outcomes, and both payloads are whole Gson
        // serializations.
        callback.invoke(true, locInfo);
      }

      @Override
      public void onFailed(GSDKError gsdkError) {
        String errorInfo = new Gson().toJson(gsdkError);
        Logger.i(TAG, "getLocationByIPAsync failed: " + errorInfo);
        callback.invoke(false, errorInfo);
      }
    };
    // Uses the base class's context.
    locationService.getLocationByIp(context, locationCallback);
  }

  @Override
  public void uploadLog(long startTimeStamp, long endTimeStamp, String remark, final UploadLogListener listener) {
    Rocket.getInstance().uploadLog(startTimeStamp, endTimeStamp, remark, new IGLogUploadCallback() {
      @Override
      public void onCallback(boolean result, int status) {
        if (listener != null) {
          // result and status pass through unchanged; with a null listener they are dropped.
          listener.onResult(result, status);
        }
      }
    });
  }

  @Override
  public boolean isBsdkAccount() {
    return Rocket.getInstance().getComponent(IAccountService.class).isBsdkAccount();
  }

  @Override
  public boolean isBsdkPay() {
    return Rocket.getInstance().getComponent(IAccountService.class).isBsdkPay();
  }
}
