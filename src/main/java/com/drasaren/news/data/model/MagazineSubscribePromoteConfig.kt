package com.drasaren.news.data.model

/**
 * The magazine subscription promotion (preference "sp-key-magazine-subscribe-promote-config"): the vector of
 * magazines it offers, how many subscriptions let the user go on, the page's texts, and its version: the main
 * screen shows a version above the one stored under "sp-key-magazine-subscribe-promote-version".
 */
class MagazineSubscribePromoteConfig(
    val vectorId: String = "",
    val subscribeLimitsMin: Int? = null,
    val page: Page? = null,
    val version: Int = 0,
) {
    class Page(val title: String? = null, val subTitle: String? = null)
}
