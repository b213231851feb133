package app.iaa.html

import com.synelix.commonlib.iaa.AbstractIaa

/**
 * An HTML IAA: the page to show and its header's title and colours ("#RRGGBB"; null keeps the
 * layout's own).
 */
class HtmlIaaParameters(
    val url: String,
    val title: String,
    val titleColor: String?,
    val backgroundColor: String?,
    val buttonColor: String?
) : AbstractIaa.IaaParameters()
