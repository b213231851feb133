package com.drasaren.news.protocal.model

/**
 * How far the reading-reward countdown has run: its whole duration in milliseconds and the
 * progress so far, 0 to 100.
 */
data class CountDownProgress(var duration: Long, var progress: Int)
