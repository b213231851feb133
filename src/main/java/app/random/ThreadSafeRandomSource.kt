/*
 * Supplies RandomSource with the Random cast from randomHolder's current value.
 */
package app.random

import java.util.Random

class ThreadSafeRandomSource : RandomSource() {
    val randomHolder = ThreadLocalValue(0)

    override fun impl(): Random {
        return randomHolder.get() as Random
    }
}
