package app.sink

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

// After the first IOException the sink stops forwarding: the error is passed to errorHandler
// instead of being thrown, and further writes are skipped.
class FaultHidingSink(delegate: Sink, private val errorHandler: (e: IOException) -> Unit) : ForwardingSink(delegate) {
    /**
     * Never reset, so after the first failure the sink stays silent for the rest of its life.
     */
    private var hasFailed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (hasFailed) {
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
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
