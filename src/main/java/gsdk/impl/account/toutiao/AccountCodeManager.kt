/*
 * Sends account-code requests to the account backend and reports each outcome to both a caller
 * callback and AccountEventTracker: creating an account code, changing its password, logging in
 * with it, and changing the account code. Each public method builds a parameter map and picks the
 * privatization or the regular endpoint from IRetrofitService.useAccountPrivatizationHost(). It
 * then enqueues the call, and the handler splits the outcome into body code 0, other server codes,
 * an unusable response and a transport failure. For password change and login, a shark-processing
 * error hands control to SharkProcessor with a callback object that can rerun the same request
 * with the same arguments. Login also persists the user info and an is_auto_login flag in shared
 * preferences.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.text.TextUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAllAccountResult
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping
import gsdk.impl.account.toutiao.SharkProcessor.SharkCallback
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import java.util.UUID

/**
 * Singleton, so every request shares the one lazily built retrofit client below; all state lives
 * in the per-call callbacks.
 */
object AccountCodeManager {

    private const val TAG = "AccountCodeManager"

    /**
     * RetrofitProvider.get() runs on the first retrofit.value access, and the resulting client is
     * reused by every later request.
     */
    private val retrofit: Lazy<IRetrofit> = lazy {
        RetrofitProvider.get()
    }

    /**
     * The one message fills both the SDK and the server message slots of the error. For example, a
     * login failure with server code X and message m becomes GSDKError(convertServerErrorCode(X),
     * m, X, m), with an empty TTUserInfo unless data is given.
     */
    private fun createUserInfoResult(gsdkErrorCode: Int, serverErrorCode: Int, message: String, data: TTUserInfo = TTUserInfo()): TTUserInfoResult {
        val result = TTUserInfoResult()
        result.gsdkError = GSDKError(gsdkErrorCode,message,serverErrorCode,message)
        result.data = data
        return result
    }

    /**
     * Wraps an already built error unchanged, which may be null when no error-handling service
     * produced one, together with an empty user info by default.
     */
    fun createErrorResult(gsdkError: GSDKError?, data: TTUserInfo = TTUserInfo()): TTUserInfoResult {
        val result = TTUserInfoResult()
        result.gsdkError = gsdkError
        result.data = data
        return result
    }

    /**
     * Returns the current user's token only while logged in, and an empty string when logged out
     * or when no current user info or token exists. The !! requires IAccountService to be
     * registered; otherwise a NullPointerException is thrown.
     */
    fun getToken(): String {
        return ModuleManager.getService(IAccountService::class.java)!!.run {
            if (isLogin()) {
                UserInfoStore.get().getCurrentUserInfo()?.token ?: ""
            } else ""
        }
    }

    /**
     * Creates an account code (with password) for the current token and reports a
     * TTAccountCodeResult. Any service looked up with !! must be registered before this is called.
     */
    @JvmStatic
    fun createAccountCode2(
        accountCode: String?,
        password: String?,
        callback: ICallback<TTAccountCodeResult>?
    ) {
        LoginLogger.d(TAG, "start createAccountCode")

        // Null inputs are sent as empty strings, so the server, not this method, rejects missing
        // values.
        val params = mapOf(
            "token" to getToken(),
            "account_code" to (accountCode ?: ""),
            "password" to (password ?: "")
        )

        // The privatization flag only chooses which AccountCodeApi method, and therefore which
        // endpoint, receives the same params.
        val func = if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()){
            retrofit.value.create(AccountCodeApi::class.java).createAccountCodePrivatization(true, params)
        }else {
            retrofit.value.create(AccountCodeApi::class.java).createAccountCode(true, params)
        }

        func.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(
                call: Call<AccountCodeResponse>?,
                response: SsResponse<AccountCodeResponse>?
            ) {

                LoginLogger.d(
                    TAG, "createAccountCode -> onResponse, body:${response?.body()}"
                )

                // A usable reply needs a non-null response, a successful HTTP status and a body.
                // Anything else becomes the generic -105999 "fail" error, logged with code "-1".
                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    // Server code 0 means success; the result is mapped with code 0 as its error
                    // code.
                    if (body!!.code == 0) {
                        AccountEventTracker.logResult("account_create_password_res", true, null, null)
                        val result = AccountCodeResultMapper.toResult(body, body.code)
                        // The history refresh runs only when multiBindStatus is false, and it
                        // starts before the caller's onSuccess.
                        if (!AccountConstants.AuthConfig.multiBindStatus) {
                            refreshHistoryAccounts(result)
                        }
                        callback?.onSuccess(result)
                    } else {
                        // For a non-zero code, the tracker gets the raw server code, while the
                        // callback result keeps the body but carries the converted SDK code.
                        AccountEventTracker.logResult("account_create_password_res", false, body.code.toString(), body.message)
                        callback?.onFailed(
                            AccountCodeResultMapper.toResult(
                                body,
                                ServerErrorCodeMapping.convertServerErrorCode(body.code)
                            )
                        )
                    }
                } else {
                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                    AccountEventTracker.logResult("account_create_password_res", false, "-1", "fail")
                }
            }

            // Transport failures go through the network-error helper. If
            // IAccountErrorHandleService is absent, gsdkError is null, the tracker receives the
            // text "null", and the callback receives a result wrapping null.
            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable) {
                LoginLogger.d(TAG, "createAccountCode -> onFailure, errorMsg:$t")
                val iAccountErrorHandleService =
                    ModuleManager.getService(IAccountErrorHandleService::class.java)
                val gsdkError =
                    iAccountErrorHandleService?.getNetworkError()?.createGSDKError(t)
                AccountEventTracker.logResult("account_create_password_res", false, gsdkError?.extraErrorCode.toString(), gsdkError?.extraErrorMessage)
                callback?.onFailed(TTAccountCodeResult(gsdkError))
            }

            // Starts a history-account fetch and ignores its outcome through empty callbacks; the
            // passed result is not read. Nothing happens if ITTAccountService is not registered.
            private fun refreshHistoryAccounts(result: TTAccountCodeResult) {//create 成功之后刷新一下历史账号列表
                LoginLogger.d(TAG, "createAccountCode -> changeCurrentAccountUserType}")

                ModuleManager.getService(ITTAccountService::class.java)?.getHistoryAccounts(
                    object : ICallback<TTAllAccountResult> {
                        override fun onSuccess(historyResult: TTAllAccountResult?) {
                        }

                        override fun onFailed(historyResult: TTAllAccountResult?) {
                        }
                    })
            }
        })
    }

    /**
     * Changes the account-code password. Empty input is rejected locally before any request; shark
     * errors from the server lead to a verification round and then a retry with the same
     * arguments.
     */
    @JvmStatic
    fun modifyAccountCode2(
        activity: Activity,
        oldPassword: String?,
        newPassword: String?,
        callback: ICallback<TTAccountCodeResult>?
    ) {
        LoginLogger.d(TAG, "modifyAccountCode(***, ***)")

        val context =
            ModuleManager.getService(IMainInternalService::class.java)?.appContext

        // When both passwords are empty, the old-password message is chosen. The true flag passed
        // to logEvent marks a request that was rejected before sending, and false marks one that
        // was sent.
        if (oldPassword.isNullOrEmpty() || newPassword.isNullOrEmpty()) {
            val resources = context?.resources
            val message = if (oldPassword.isNullOrEmpty())
                resources?.getString(R.string.gsdk_account_oldpassword_empty)
            else
                resources?.getString(R.string.gsdk_account_newpassword_empty)
            // The message falls back to an empty string when the app context or its resources are
            // unavailable. The same -105063 code is used by modifyAccount2 for an empty account
            // code.
            val error = GSDKError(-105063, message ?: "")
            AccountEventTracker.logEvent("account_modify_password", true)
            callback?.onFailed(TTAccountCodeResult(error))
            return
        }

        AccountEventTracker.logEvent("account_modify_password", false)

        // user_type 100 is the same value that accountCodeLogin2 sends.
        val params = mapOf(
            "token" to getToken(),
            "user_type" to 100,
            "new_password" to (newPassword ?: ""),
            "old_password" to (oldPassword ?: "")
        )

        val func = if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
            retrofit.value.create(AccountCodeApi::class.java).modifyAccountCodePrivatization(true, params)
        } else {
            retrofit.value.create(AccountCodeApi::class.java).modifyAccountCode(true, params)
        }

        func.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(
                call: Call<AccountCodeResponse>?,
                response: SsResponse<AccountCodeResponse>?
            ) {

                LoginLogger.d(
                    TAG, "modifyAccountPassword -> onResponse, body:${response?.body()}"
                )

                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    if (body.code == 0) {
                        AccountEventTracker.logResult("account_modify_password_res", true, null, null)
                        callback?.onSuccess(AccountCodeResultMapper.toResult(body, body.code))
                    } else if (AccountCodeResultMapper.isSharkProcessingError(body)) {
                        LoginLogger.d(TAG, "modifyAccountPassword -> start shark process")
                        SharkProcessor.process(
                            activity,
                            body.code,
                            ModifyPasswordSharkCallback(
                                activity,
                                oldPassword,
                                newPassword,
                                callback
                            )
                        )
                    } else {
                        AccountEventTracker.logResult("account_modify_password_res", false, body.code.toString(), body.message)
                        callback?.onFailed(
                            AccountCodeResultMapper.toResult(
                                body,
                                ServerErrorCodeMapping.convertServerErrorCode(body.code)
                            )
                        )
                    }
                } else {
                    AccountEventTracker.logResult("account_modify_password_res", false, "-1", "fail")
                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                }
            }

            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable) {
                LoginLogger.d(TAG, "modifyAccountPassword -> onFailure, errorMsg:$t")
                val iAccountErrorHandleService =
                    ModuleManager.getService(IAccountErrorHandleService::class.java)
                val gsdkError =
                    iAccountErrorHandleService?.getNetworkError()?.createGSDKError(t)
                AccountEventTracker.logResult("account_modify_password_res", false, gsdkError?.extraErrorCode.toString(), gsdkError?.extraErrorMessage)
                callback?.onFailed(TTAccountCodeResult(gsdkError))
            }
        })
    }

    /**
     * Logs in with an account code and password and reports a TTUserInfoResult. On success the
     * user info is stored; on a shark error a verification round is started and the login is
     * retried.
     */
    @JvmStatic
    fun accountCodeLogin2(
        activity: Activity,
        accountCode: String?,
        password: String?,
        callback: ICallback<TTUserInfoResult>?
    ) {
        LoginLogger.d(TAG, "accountCodeLogin($accountCode, ***)")
        // login_id and ui_flag fall back to empty strings if the config service is missing, but
        // loginWay below uses !! and so requires that service anyway.
        val params = mapOf(
            "user_type" to 100,
            "account" to (accountCode ?: ""),
            "password" to (password ?: ""),
            "login_id" to (ModuleManager.getService(IGameSdkConfigService::class.java)?.getLoginId() ?: ""),
            "ui_flag" to (ModuleManager.getService(IGameSdkConfigService::class.java)?.getUiFlag() ?: "")
        )

        // loginWay is read once before the request and reused by every tracker call in the
        // handlers and by the shark callback.
        val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
        val func = if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
            retrofit.value.create(AccountCodeApi::class.java).LoginAccountCodePrivatization(true, params)
        } else {
            retrofit.value.create(AccountCodeApi::class.java).LoginAccountCode(true, params)
        }

        func.enqueue(object : Callback<UserInfoResponse> {
            override fun onResponse(
                call: Call<UserInfoResponse>?,
                response: SsResponse<UserInfoResponse>?
            ) {

                LoginLogger.d(
                    TAG, "AccountCodeLogin -> onResponse, body:${response?.body()}"
                )

                if (response != null && response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    if (body.code == 0) {
                        // On success the data is saved by UserInfoSaver, auto-login is set to
                        // true, and the data is converted and saved in UserInfoStore. All of this
                        // happens before the event is logged and onSuccess fires, so the caller
                        // sees the stored state.
                        val data = body.data
                        UserInfoSaver().save(data)
                        ModuleManager.getService(IMainInternalService::class.java)!!.apply {
                            SpUtil.setSharedPreferences(
                                "is_auto_login",
                                true,
                                appContext
                            )
                        }
                        //登录成功时保存备份信息
                        val userinfo = UserInfoStore.get().convert(data)
                        UserInfoStore.get().save(userinfo)
                        // 完成上报
                        AccountEventTracker.logLoginResult("", "", loginWay, "normal")
                        // 回调login成功
                        callback?.onSuccess(createUserInfoResult(body.code,body.code,body.message,userinfo))
                    } else {
                        // Here the shark check is read from the response itself, whereas
                        // modifyAccountCode2 asks AccountCodeResultMapper.
                        if (body.isSharkProcessingError) {
                            LoginLogger.d(TAG, "AccountCodeLogin -> start shark process")
                            SharkProcessor.process(
                                activity,
                                body.code,
                                AccountCodeLoginSharkCallback(
                                    activity,
                                    accountCode,
                                    password,
                                    callback,
                                    loginWay
                                )
                            )
                        } else {
                            // The converted error only feeds logLoginError. The callback gets a
                            // separately built error whose SDK code is the mapped server code and
                            // whose extra code is the raw one.
                            val errorHandleService =
                                ModuleManager.getService(ITTAccountErrorHandleService::class.java)
                            val gsdkError = errorHandleService?.convertError(body)
                            AccountEventTracker.logLoginResult(
                                body.code.toString(),
                                body.message,
                                loginWay,
                                "normal"
                            )
                            AccountEventTracker.logLoginError(gsdkError, body.logId)
                            callback?.onFailed(
                                createUserInfoResult(
                                    ServerErrorCodeMapping.convertServerErrorCode(body.code),
                                    body.code,
                                    body.message
                                )
                            )
                        }
                        // Auto-login is cleared for every non-zero code, including the shark
                        // branch; a retried login that later succeeds sets it back to true.
                        ModuleManager.getService(IMainInternalService::class.java)!!.apply {
                            SpUtil.setSharedPreferences(
                                "is_auto_login",
                                false,
                                appContext
                            )
                        }
                    }
                }else {
                    // An unusable response reports SDK code -105999 with server code -1 and is
                    // logged as "-1"/"fail".
                    callback?.onFailed(
                        createUserInfoResult(-105999, -1, "fail")
                    )
                    AccountEventTracker.logLoginResult("-1", "fail", loginWay, "normal")
                }
            }

            // Transport failures clear auto-login before building the error, then log the result
            // and the request URL along with the throwable.
            override fun onFailure(call: Call<UserInfoResponse>?, t: Throwable) {
                LoginLogger.d(TAG, "AccountCodeLogin -> onFailure, errorMsg:$t")
                ModuleManager.getService(IMainInternalService::class.java)!!.apply {
                    SpUtil.setSharedPreferences(
                        "is_auto_login",
                        false,
                        appContext
                    )
                }
                val gsdkError =
                    ModuleManager.getService(IAccountErrorHandleService::class.java)?.getNetworkError()
                        ?.createGSDKError(t)
                AccountEventTracker.logLoginResult(gsdkError?.extraErrorCode.toString(), gsdkError?.extraErrorMessage, loginWay, "normal")
                // The url is null when the call or its request is null; it is passed through to
                // logNetworkError as is.
                val url: String? = call?.request()?.url;
                AccountEventTracker.logNetworkError(gsdkError, t, url)
                callback?.onFailed(createErrorResult(gsdkError))
            }
        })
    }

    /**
     * Keeps the original login arguments and loginWay so that the shark outcome can rerun
     * accountCodeLogin2 exactly. Each rerun goes through the full response handling again and may
     * start another shark round.
     */
    class AccountCodeLoginSharkCallback(
        private val activity: Activity,
        private val accountCode: String?,
        private val password: String?,
        private val callback: ICallback<TTUserInfoResult>?,
        private val loginWay: String?
    ) : SharkCallback {

        override fun onSharkSuccess() {
            LoginLogger.d(TAG, "AccountCodeLogin -> shark process success")

            accountCodeLogin2(activity, accountCode, password, callback)
        }

        /**
         * nextCallback is not used. Codes that SharkProcessor classes as shark errors end the
         * login with a failure; any other code retries the login.
         */
        override fun onSharkFail(
            code: Int,
            extra: JSONObject?,
            nextCallback: SharkCallback?
        ) {
            LoginLogger.d(
                TAG,
                "AccountCodeLogin -> shark process fail, code: $code, extra:$extra"
            )

            if (SharkProcessor.isSharkError(code)) {
                val message = ModuleManager.getService(IMainInternalService::class.java)!!
                    .appContext
                    .getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
                // The callback's error comes from the shark-error helper and can be null without
                // that service, while the tracker is always given the fixed code "-105062" and the
                // localized message.
                val gsdkError =
                    ModuleManager.getService(IAccountErrorHandleService::class.java)
                        ?.getSharkError()?.createGSDKError(code, message)
                AccountEventTracker.logLoginResult("-105062", message, loginWay, "normal")
                AccountEventTracker.logSharkError(gsdkError)
                callback?.onFailed(createErrorResult(gsdkError))
            } else {
                accountCodeLogin2(activity, accountCode, password, callback)
            }
        }
    }

    /**
     * The password-change counterpart of the login shark callback. It reruns modifyAccountCode2
     * with the same activity, passwords and caller callback.
     */
    class ModifyPasswordSharkCallback(
        private val activity: Activity,
        private val oldPassword: String?,
        private val newPassword: String?,
        private val callback: ICallback<TTAccountCodeResult>?
    ) : SharkCallback {

        override fun onSharkSuccess() {
            LoginLogger.d(TAG, "modifyAccountPassword -> shark process success")

            modifyAccountCode2(activity, oldPassword, newPassword, callback)
        }

        override fun onSharkFail(
            code: Int,
            extra: JSONObject?,
            nextCallback: SharkCallback?
        ) {
            LoginLogger.d(
                TAG,
                "modifyAccountPassword -> shark process fail, code: $code, extra: $extra"
            )

            // Unlike the login case, the failure error here is built directly as
            // GSDKError(-105062, message), without the error-handling service.
            if (SharkProcessor.isSharkError(code)) {
                val message =
                    ModuleManager.getService(IMainInternalService::class.java)!!
                        .appContext
                        .getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
                AccountEventTracker.logResult("account_modify_password_res", false, "-105062", message)
                callback?.onFailed(
                    TTAccountCodeResult(
                        GSDKError(-105062, message)
                    )
                )
            } else {
                modifyAccountCode2(activity, oldPassword, newPassword, callback)
            }
        }
    }

    /**
     * Changes the current account's account code. A fresh random seq_id per call ties together the
     * start, request, success and failure events and is also sent to the server.
     */
    fun modifyAccount2(
        newAccountCode: String?,
        password: String?,
        callback: IAccountCallback<GSDKError>
    ) {

        val context =
            ModuleManager.getService(IMainInternalService::class.java)?.appContext
        val seqId = UUID.randomUUID().toString()
        val isCheckAccountCodeLimit = TextUtils.isEmpty(newAccountCode)
        // Only the new account code is checked for emptiness; the password may be null or empty
        // and is sent as an empty string.
        if (isCheckAccountCodeLimit) {
            val message = context?.getString(R.string.gsdk_account_empty_of_account) ?: ""
            // logSeqStart gets true for the local rejection and false below for a request that
            // proceeds, which is followed by logSeqRequest.
            AccountEventTracker.logSeqStart(seqId, true)
            callback.onFailed(GSDKError(-105063, message))
            return
        }

        AccountEventTracker.logSeqStart(seqId, false)

        AccountEventTracker.logSeqRequest(seqId)

        val params = mapOf(
            "token" to getToken(),
            "account_code" to (newAccountCode ?: ""),
            "password" to (password ?: ""),
            "seq_id" to seqId
        )

        // Here the privatization flag selects a path segment passed to the same modifyAccount
        // method ("v3" versus "sdk") rather than a separate API method.
        val func = if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()){
            retrofit.value.create(AccountCodeApi::class.java).modifyAccount("v3", true, params)
        }else{
            retrofit.value.create(AccountCodeApi::class.java).modifyAccount("sdk", true, params)
        }

        func.enqueue(ModifyAccountCallback(seqId, callback))
    }

    /**
     * Handles the modifyAccount2 reply. It holds the request's seqId so that every outcome event
     * is logged under the same sequence.
     */
    class ModifyAccountCallback(
        private val seqId: String, private val callback: IAccountCallback<GSDKError>
    ) : Callback<BaseResponse> {

        override fun onResponse(
            call: Call<BaseResponse>?,
            response: SsResponse<BaseResponse>?
        ) {
            LoginLogger.d(
                TAG, "modifyAccountCode -> onResponse, body:${response?.body()}"
            )

            // The same usability test as the other handlers applies; an unusable response is
            // reported as -105999 "fail" both to the tracker and the callback.
            if (response != null && response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                if (body.code == 0) {
                    AccountEventTracker.logSeqSuccess(seqId)
                    // Success is also delivered as a GSDKError, with code 0 and message "success".
                    callback.onSuccess(GSDKError(0, "success"))
                } else {
                    AccountEventTracker.logSeqFailure(body.code, body.message, seqId)
                    // For a server error, the SDK code is the mapped server code and the raw code
                    // and message are kept as the extra fields.
                    callback.onFailed(
                        GSDKError(
                            ServerErrorCodeMapping.convertServerErrorCode(body.code),
                            body.message,
                            body.code,
                            body.message
                        )
                    )
                }
            } else {
                AccountEventTracker.logSeqFailure(-105999, "fail", seqId)
                callback.onFailed(GSDKError(-105999, "fail"))
            }
        }

        /**
         * Transport failures do not use the network-error helper. They always report -103001 with
         * extra code -3000 and the localized network-error text, and they require
         * IMainInternalService through !!.
         */
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable) {
            LoginLogger.d(TAG, "modifyAccountCode -> onFailure, errorMsg:$t")
            val message = ModuleManager.getService(IMainInternalService::class.java)!!
                .appContext
                .resources
                .getString(R.string.gsdk_account_network_error)
            AccountEventTracker.logSeqFailure(-103001, message, seqId)
            callback.onFailed(GSDKError(-103001, message, -3000, message))

        }
    }
}
