package app.iaa

import app.webbridge.UrlInterceptor

/**
 * How an IAA view is shown: who routes its links and hears it loaded, and whether the dialog
 * shows at once (true) or only after its first page has loaded (false).
 */
class IaaHtmlConfig(
    @JvmField val interceptor: UrlInterceptor?,
    @JvmField val showInDialog: Boolean
)
