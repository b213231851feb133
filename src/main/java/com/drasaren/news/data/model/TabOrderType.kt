package com.drasaren.news.data.model

/** The main screen's bottom tabs. */
enum class TabOrderType {
    HOME,
    MAGAZINES,
    COUPONS,
    SETTINGS
}
