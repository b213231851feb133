package app.iaa.nativeiaa

import com.google.firebase.messaging.p_2
import com.synelix.commonlib.iaa.AbstractIaa

/**
 * A native IAA: an image with an accept button that opens marketUrl and a cancel button, their
 * texts and colours ("#RRGGBB"), and the ids and tracking options the config gave.
 */
class NativeIaaParameters(
    val imageUrl: String,
    val acceptBtnText: String,
    val acceptBtnTextColor: String,
    val acceptBtnBgColor: String,
    val cancelBtnTextColor: String,
    val cancelBtnBgColor: String,
    val marketUrl: String,
    val acceptBtnTextStyle: String?,
    val titleId: Int,
    val buttonTitleId: Int,
    val showInSmartDisplay: Boolean,
    val tracking: p_2
) : AbstractIaa.IaaParameters()
