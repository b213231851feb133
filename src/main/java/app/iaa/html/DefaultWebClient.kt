/*
 * Keeps the base URL routing but does nothing on page finish, because showDialog has already shown
 * the dialog.
 */
package app.iaa.html

import android.app.Activity
import android.webkit.WebView
import app.iaa.IaaHtmlConfig

class DefaultWebClient(dialogController: HtmlIaaDialog, activity: Activity, callback: IaaHtmlConfig): BaseWebClient(dialogController, activity, callback){
    override fun onPageFinished(view: WebView, url: String) {}
}
