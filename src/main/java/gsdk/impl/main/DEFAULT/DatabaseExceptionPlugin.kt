/*
 * Filters uncaught throwables for SQLite failures raised off the thread named "main", reports each
 * one through GodzillaLogger and returns true for it, and returns false for anything else. Before
 * the type test, an Error is unwrapped by one cause level and an UndeclaredThrowableException down
 * its cause chain. For SQLiteFullException only, the optional listener is called later on
 * scheduler executor 3 through the companion's notifyListener, so the listener runs off the
 * failing thread.
 */
package gsdk.impl.main.DEFAULT

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import com.bytedance.platform.godzilla.plugin.e
import com.bytedance.ttgame.core.scheduler.SchedulerService
import java.lang.reflect.UndeclaredThrowableException

/**
 * 拦截非主线程上抛出的 SQLiteException 并上报；磁盘写满时异步通知 [DatabaseFullListener]。
 */
class DatabaseExceptionPlugin(private val listener: DatabaseFullListener?) : e() {

    /**
     * Limit for the chain walk: unwrapCause counts the starting throwable as depth 1, so it takes
     * at most 9 cause steps.
     */
    private val maxCauseDepth = 10

    override fun consumeUncaughtException(
            t: Thread,
            origin: Throwable
    ): Boolean {

        var throwable: Throwable? = origin
        if (throwable is Error) {
            throwable = throwable.cause
        }else if (throwable is UndeclaredThrowableException) {
            throwable = unwrapCause(throwable);
        }

        // A null result (an Error with no cause) or any non-SQLite type returns false here, so
        // later code can rely on throwable being a non-null SQLiteException.
        if(null == throwable || throwable !is SQLiteException) return false

        if ("main" == t.name) {
            return false
        }
        var intercepted = false

        // Every SQLiteException that reaches this point, whether of these three types or not, ends
        // with intercepted set to true.
        if ((throwable is SQLiteFullException)
                ||(throwable is SQLiteCantOpenDatabaseException)
                ||(throwable is SQLiteDiskIOException)
        ) {
            intercepted = true
        } else if ((throwable is SQLiteException)) {

            intercepted = true
        }

        GodzillaLogger.warn("DatabaseExceptionPlugin", "on database exception cached! thread: ${t.name}, exception message: ${throwable.toString()}")

        if (intercepted) {

            // A failure while reporting is only logged as a warning, so it cannot change the value
            // this method returns.
            try {
                GodzillaLogger.reportCaughtException(t.name, throwable)
            } catch (ex: Exception) {
                GodzillaLogger.warn("DatabaseExceptionPlugin", ex.message)
            }

            if ((throwable is SQLiteFullException) && listener != null) {
                SchedulerService.getInstance().getExecutor(3).execute{
                    notifyListener(this, t, throwable)
                }
            }
        }
        return intercepted
    }

    // 沿 cause 链向下查找，最多 maxCauseDepth 层
    private fun unwrapCause(throwable: Throwable?): Throwable? {
        var cause: Throwable? = throwable;
        var depth = 1;

        // Example: the chain U -> A -> B returns B, while a chain longer than the limit returns
        // its tenth throwable rather than the root.
        while (cause?.cause != null && depth < maxCauseDepth) {
            cause = cause.cause;
            depth++;
        }

        return cause;
    }

    companion object {

        private fun notifyListener(
                plugin: DatabaseExceptionPlugin,
                thread: Thread,
                throwable: Throwable?
        ) {
            // throwable is non-null here because the only caller passes a SQLiteFullException.
            plugin.listener?.onDatabaseFull(thread, throwable!!)
        }
    }

    override fun getName(): String {
        return "DatabaseExceptionPlugin"
    }

    override fun shouldEnableOpt(): Boolean {
        return true
    }

    interface DatabaseFullListener {
        fun onDatabaseFull(thread: Thread, throwable: Throwable)
    }
}
