/*
 * Reacts to device-registration callbacks by passing a device id to DeviceRegisterHelper, whose
 * shared flags and counters it reads and updates. Each of the three callbacks ends with
 * refreshState, after any registerDevice call. Remote updates also record the result through
 * saveDeviceInfo and, on a notified success, announce it with a local broadcast, while notified
 * failures drive the retry counter.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.DeviceRegisterManager

class DeviceRegisterListener(private val callback: ICallback<SdkEngineCallback>?, private val context: Context?) :
        DeviceRegisterManager.a_2{
    /**
     * success and notify give four paths: a notified failure counts a retry, logs and may toast; a
     * success registers and broadcasts only when notify is set; a silent failure only saves and
     * refreshes.
     */
    override fun onRemoteConfigUpdate(success: Boolean, notify: Boolean) {
        if (!success && notify) {
            if (!DeviceRegisterHelper.isRegistering&&!DeviceRegisterHelper.isRegistered) {
                DeviceRegisterHelper.retryCount++
                if (DeviceRegisterHelper.retryCount >= 5) {
                    DeviceRegisterHelper.requestRetry()
                }
            }
        }
        if (success) {
            if (notify) {
                LocalBroadcastManager.getInstance(SdkCoreData.appContext).sendBroadcast(Intent("GSDK_deviceInfo_update_notification"))
            }
            DeviceRegisterHelper.registerDevice(TeaAgent.getServerDeviceId(), false, false, callback)
            DeviceRegisterHelper.markDeviceLoaded(true)
        } else if (notify) {
            ModuleManager.getService(IGLogService::class.java)?.e("gsdk_init", "first device register request fail")
            ModuleManager.getService(IMainInternalService::class.java)?.let {
                if (it.isDebug) {
                    // The toast is shown only when the main internal service is present and
                    // reports debug mode.
                    Toast.makeText(context, "首次设备注册请求失败", Toast.LENGTH_SHORT).show()
                }
            }

        }
        DeviceRegisterHelper.saveDeviceInfo(TeaAgent.getServerDeviceId(), success, notify)
        DeviceRegisterHelper.refreshState()
    }

    override fun onDidLoadLocally(notify: Boolean) {
        if (notify) {
            DeviceRegisterHelper.isFirstLoadComplete = true
            // The second registerDevice flag is true only on this local-load path, and the third
            // is true only on the info-changed path below.
            DeviceRegisterHelper.registerDevice(TeaAgent.getServerDeviceId(), true, false, callback)
            DeviceRegisterHelper.markDeviceLoaded(true)
        }
        DeviceRegisterHelper.refreshState()
    }

    override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
        // An empty did skips registration but still refreshes state.
        if (!TextUtils.isEmpty(did)) {
            DeviceRegisterHelper.registerDevice(did, false, true, callback)
        }
        DeviceRegisterHelper.refreshState()
    }
}
