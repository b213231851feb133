package app.iaa

import com.synelix.commonlib.IaaDetails

/**
 * The details IaaHelper hands on when it made the IAA view itself: there is nothing more to tell
 * the listener than that an IAA is ready.
 */
class FallbackHandler : IaaDetails
