package com.drasaren.news.data.model.internal

import com.drasaren.news.data.model.TabOrderType

/**
 * One bottom tab of the main screen: its menu item (id, label, icon), which tab it is and whether
 * it opens first, and the feed (vector) it shows, if any.
 */
class TabMenuItem(
    val itemId: Int,
    val itemName: String,
    val itemIcon: Int,
    val tabOrder: TabOrder,
    val vector: Vector
) {
    class TabOrder(val type: TabOrderType, val isDefault: Boolean)

    /** The feed the tab shows; an empty id means the tab's own default. */
    class Vector(val vectorId: String)
}
