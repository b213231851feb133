package app.random

/** Stand-in for a Kotlin standard-library internal: a RandomSource whose java.util.Random comes from getRandom(). */
abstract class RandomProvider : RandomSource() {
    abstract fun getRandom(): java.util.Random

    override fun impl(): java.util.Random = getRandom()
}
