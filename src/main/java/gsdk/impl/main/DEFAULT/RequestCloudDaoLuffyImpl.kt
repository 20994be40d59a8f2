/*
 * Implements RequestCloudDao over a local table of RequestCloudData, reached through the dao
 * field. Both read methods run the same single-row query synchronously on the caller's thread and
 * differ only in how they return the row. insert always writes locally and, when a cache flag is
 * false, also copies the row to the cloud service's DAO on a background executor.
 */
package gsdk.impl.main.DEFAULT

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ttgame.library.luffy.db.d
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.module.database.api.RequestCloudData

class RequestCloudDaoLuffyImpl : RequestCloudDao {

    private val dao = d(RequestCloudData::class.java)

    override fun getLast(): LiveData<RequestCloudData> {
        GsdkLogger.log("gsdk_request_cloud", "start RequestCloudDaoLuffyImpl getLast")

        // The query orders by id and keeps at most one row from offset 0; a null or empty result
        // makes resData null.
        val list = dao.selectAll().orderBy("id", true).limit(0, 1).values()

        val resData = if (list.isNullOrEmpty()) null else list[0]

        val liveData = MutableLiveData<RequestCloudData>()

        // LiveData.setValue may only be called on the main thread, so other threads use postValue,
        // which delivers the value later, possibly after this method has returned.
        if (isMainThread()) {
            liveData.value = resData
        } else {
            liveData.postValue(resData)
        }

        GsdkLogger.log("gsdk_request_cloud", "end RequestCloudDaoLuffyImpl getLast")

        return liveData
    }

    override fun getLastWithThread(): RequestCloudData? {
        GsdkLogger.log("gsdk_request_cloud", "start RequestCloudDaoLuffyImpl getLastWithThread")

        val list = dao.selectAll().orderBy("id", true).limit(0, 1).values()

        val resData = if (list.isNullOrEmpty()) null else list[0]

        GsdkLogger.log("gsdk_request_cloud", "end RequestCloudDaoLuffyImpl getLastWithThread")

        return resData

    }

    override fun insert(data: RequestCloudData?) {
        GsdkLogger.log("gsdk_request_cloud", "start RequestCloudDaoLuffyImpl insert")

        // The default argument is true, and a missing cache service also gives true, so by default
        // rows are written locally only.
        val writeOnlyLuffy = ModuleManager.getService(ICacheService::class.java)?.getBoolean(
            "gsdk_cache_repo",
            "gsdk_request_cloud_write_only_luffy_local", true)?:true

        GsdkLogger.log("gsdk_request_cloud", "writeOnlyLuffy value:$writeOnlyLuffy")

        // A null data inserts nothing, although the flag has already been read and logged.
        data?.run {
            dao.insert(this)
            if (!writeOnlyLuffy) {
                GsdkLogger.log("gsdk_request_cloud", "RequestCloudDaoLuffyImpl insert and save to db")
                // The cloud copy runs on executor 1 after the local insert; if the core service or
                // the executor is missing, the copy is skipped without notice.
                ModuleManager.getService(ICoreInternalService::class.java)?.getExecutor(1)?.execute {
                    saveToCloudDb(this)
                }
            }
        }
    }

    private fun saveToCloudDb(data: RequestCloudData) {
        // Failures in the cloud insert are reported with the worker thread's name instead of
        // escaping from the executor task.
        try {
            ModuleManager.getService(ICloudService::class.java)?.dbDaoImpl?.insert(data)
        } catch (e: Exception) {
            GodzillaLogger.reportCaughtException(Thread.currentThread().name, e)
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

}
