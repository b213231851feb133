package app.random

/** Stand-in for a Kotlin standard-library internal: a kotlin.random.Random drawing from the java.util.Random of impl(). */
abstract class RandomSource : kotlin.random.Random() {
    abstract fun impl(): java.util.Random

    override fun nextBits(bitCount: Int): Int = impl().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)

    override fun nextInt(): Int = impl().nextInt()
}
