package com.drasaren.news.data.model

/**
 * The magazine subscription promotion (preference "sp-key-magazine-subscribe-promote-config"): the vector of
 * magazines it offers, how many subscriptions let the user go on, and the page's texts.
 */
class MagazineSubscribePromoteConfig(
    val vectorId: String = "",
    val subscribeLimitsMin: Int? = null,
    val page: Page? = null,
) {
    class Page(val title: String? = null, val subTitle: String? = null)
}
