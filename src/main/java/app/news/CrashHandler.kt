package app.news

import com.flurry.sdk.NativeAdUnit
import java.util.WeakHashMap

/**
 * Mode 0 expects target to be a single handler. Any other mode expects target to be a NativeAdUnit.
 */
class CrashHandler(val target: Any?, val mode: Int) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        when (mode) {
            0 -> {
                // Swallows CannotDeliverBroadcastException, forwards everything else
                val simpleName: String? = exception::class.simpleName
                // The match is by simple name only, so a class with that name in any package is
                // swallowed. A null name is forwarded.
                if ("CannotDeliverBroadcastException" != simpleName) {
                    val delegate = target as Thread.UncaughtExceptionHandler?
                    delegate?.uncaughtException(thread, exception)
                }
            }
            else -> {
                val registry = (target as NativeAdUnit)
                // A copy taken under the lock, so handlers added or removed meanwhile don't break the loop.
                val handlers = synchronized(registry.state as WeakHashMap<*, *>) {
                    ArrayList((registry.state as WeakHashMap<*, *>).keys)
                }
                for (handler in handlers as List<Thread.UncaughtExceptionHandler>) {
                    // Each handler is isolated, so one that throws does not stop the rest or the
                    // default handler.
                    try {
                        handler.uncaughtException(thread, exception)
                    } catch (ignored: Throwable) {
                    }
                }
                // The default handler runs last, after every registered handler.
                val defaultHandler = (target as NativeAdUnit).defaultHandler as Thread.UncaughtExceptionHandler?
                defaultHandler?.let {
                    try {
                        defaultHandler.uncaughtException(thread, exception)
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }
}
