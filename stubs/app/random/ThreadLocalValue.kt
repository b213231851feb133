package app.random

/** Stand-in for a Kotlin standard-library internal: each thread's own java.util.Random (kind 0). */
class ThreadLocalValue(val kind: Int) : ThreadLocal<Any>() {
    override fun initialValue(): Any = java.util.Random()
}
