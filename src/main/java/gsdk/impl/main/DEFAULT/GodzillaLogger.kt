/*
 * Sends diagnostic records to the SDK's internal log services as JSONObject events. debug and warn
 * write to Timber and then, through reportCommonLog, to up to two monitor services, while
 * reportCaughtException and reportCrash each build one event for sendLog. Services are looked up
 * from ModuleManager on every call, so nothing is cached between calls.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.platform.godzilla.common.f
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.account.api.LoginLogger
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONObject
import timber.log.Timber

object GodzillaLogger {

    private fun reportCommonLog(json: JSONObject?) {
        if (json == null) return
        // The internal service is required: if it is absent, the !! throws, the monitor service
        // below is skipped as well, and debug and warn swallow the exception.
        ModuleManager.getService(IMainInternalService::class.java)!!
                .monitorCommonLog("godzilla_log_type", json)

        // The monitor service is optional and receives the record only when it is registered.
        ModuleManager.getService(ISdkMonitorLogService::class.java)?.also {
            it.monitorCommonLog("godzilla_log_type", json)
        }

    }


    /**
     * 上报捕获的异常类，客户端主动捕获并处理后，需要做 crash 上报
     * @param threadName 异常发生的线程名
     * @param e 捕获的异常
     */
    fun reportCaughtException(threadName: String?, e: Exception?) {
        // Both services are looked up with safe calls, so a missing one drops ui_flag or the send
        // rather than throwing.
        val params = JSONObject()
        params.put("thread_name", threadName)
        params.put("crash_info", stackTraceToString(e))
        ModuleManager.getService(IGameSdkConfigService::class.java)?.uiFlag?.also {
            params.put("ui_flag", it)
        }
        params.put("timestamp", System.currentTimeMillis())
        Timber.e("godzilla_log_type", params)

        ModuleManager.getService(IMainInternalService::class.java)
                ?.sendLog("godzilla_catch_sqlite_exception", params)
    }

    fun reportCrash(crash: f?) {
        if (crash == null) {
            return
        }
        try {
            val json = JSONObject()
            // Both services are required here: a missing one throws, the empty catch swallows it,
            // and no crash record is sent.
            ModuleManager.getService(IGameSdkConfigService::class.java)!!
                    .loginId?.also {
                        json.put("login_id", it)
                    }
            json.put("crash_msg", crash.toString())
            ModuleManager.getService(IMainInternalService::class.java)!!
                    .sendLog("godzilla_hit_crash_portrait_result", json)

        } catch (e: Exception) {
        }
    }

    fun debug(tag: String?, message: String?) {
        Timber.tag(tag).d(message)
        try {
            val json = JSONObject()
            // A null tag or message is stored as an empty string, so the record always carries all
            // three keys, while Timber still gets the raw values.
            json.put("tag", tag ?: "")
            json.put("level", "d")
            json.put("message", message ?: "")
            reportCommonLog(json)
        } catch (e: Exception) {
        }
    }

    fun warn(tag: String?, message: String?) {
        Timber.tag(tag).w(message)
        try {
            val json = JSONObject()
            json.put("tag", tag ?: "")
            json.put("level", "w")
            json.put("message", message ?: "")
            reportCommonLog(json)
        } catch (e: Exception) {
        }
    }

    /**
     * 工具方法，将异常转换为字符串并返回
     */
    private fun stackTraceToString(e: Exception?): String {
        // A null exception prints nothing and yields an empty string; if writing the trace fails,
        // the exception's message is returned instead, or an empty string.
        return try {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e?.printStackTrace(pw)
            sw.buffer.toString()
        } catch (ex: Exception) {
            LoginLogger.e("DatabaseExceptionPlugin", ex)
            e?.message ?: ""
        }
    }

}
