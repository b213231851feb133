package app.sink

import b3.i
import b3.k_2
import okio.Sink
import java.io.IOException

// After the first IOException the sink stops forwarding: the error is passed to errorHandler
// instead of being thrown, and further writes are skipped.
class FaultHidingSink(delegate: Sink, private val errorHandler: (e: IOException) -> Unit) : k_2(delegate) {
    /**
     * Never reset, so after the first failure the sink stays silent for the rest of its life.
     */
    private var hasFailed = false

    override fun n(source: i, byteCount: Long) {
        if (hasFailed) {
            source.J(byteCount)
            return
        }
        try {
            super.n(source, byteCount)
        } catch (e: IOException) {
            // Set before the handler runs, so any write the handler triggers on this sink is
            // skipped.
            hasFailed = true
            errorHandler(e)
        }
    }

    override fun flush() {
        if (hasFailed) return
        try {
            super.flush()
        } catch (e: IOException) {
            hasFailed = true
            errorHandler(e)
        }
    }

    override fun close() {
        if (hasFailed) return
        try {
            super.close()
        } catch (e: IOException) {
            hasFailed = true
            errorHandler(e)
        }
    }
}
