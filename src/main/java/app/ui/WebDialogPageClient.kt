/*
 * Drives the web dialog as pages load. It decides which URL loads are handed off, and on each page
 * start it resets header, summary and comment state. It may also show a summarize tip popup, log a
 * page impression and restart the heartbeat timer. When a page finishes it pulls the page HTML for
 * summarizing. State lives on the fragment and on shared objects such as WebDialogFragment's
 * static flag and handler and SummaryHighlight. The contact-info flag is recomputed in all three
 * callbacks against the same URL, ignoring case.
 */
package app.ui

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.databinding.SummaryHighlightPopwindowBinding
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import app.callbacks.AppGlobals
import app.news.DeviceIdProvider
import app.news.NewsUtils
import app.highlight.ClickListener
import app.highlight.DismissListener
import app.summary.PopupEdgeTreatment
import app.highlight.SummaryHighlight
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class WebDialogPageClient(val fragment: WebDialogFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        Log.v("debug-web", "shouldOverrideUrlLoading: $url")
        // The contact-info flag is static on WebDialogFragment, so it reflects only the most
        // recent URL seen by these callbacks.
        if (url.equals(
                "https://static.newsapp.example/news/policies/contact_info.html?appId=com.example.android.news_us",
                true
            )
        ) {
            WebDialogFragment.isContactInfoPage = true
        } else {
            WebDialogFragment.isContactInfoPage = false
        }
        // When handleUrl returns true the WebView does not load the URL itself, and if the app
        // state is initialized the dialog is also dismissed; the result is returned unchanged
        // either way.
        return DeviceIdProvider.handleUrl(fragment.context, url).apply {
            if (this) {
                if (AppGlobals.state.appState.initialized) {
                    fragment.dismiss()
                }
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // The more button is disabled and greyed at the start of every load.
        fragment.moreButton.isEnabled = false
        fragment.moreButton.setColorFilter(
            ContextCompat.getColor(
                fragment.requireContext(),
                R.color.ugcInactiveButton
            )
        )
        super.onPageStarted(view, url, favicon)
        if (url.equals(
                "https://static.newsapp.example/news/policies/contact_info.html?appId=com.example.android.news_us",
                true
            )
        ) {
            WebDialogFragment.isContactInfoPage = true
        } else {
            WebDialogFragment.isContactInfoPage = false
        }
        // updateHeader runs again in onPageFinished, so the header is refreshed once the page is
        // done.
        fragment.updateHeader(view.title, url)
        Log.d("kim_chat", "[WebDialogFragment]onPageStarted:$url")
        with(AppGlobals.state) {
            // The tip is considered only when no summary is active, the stored show count is below
            // 3, and currentUrl, which still holds the previous page because it is updated further
            // down, differs from pendingTag ignoring case.
            if (!fragment.summaryActive &&
                !fragment.currentUrl.equals(fragment.pendingTag, true) &&
                preferences.getInt(
                    "sp-key-show-summary-highlight",
                    0
                ) < 3 &&
                !fragment.summaryActive
            ) {
                Log.d("kim_chat", "showSummarizeHighlight")
                // The mask gets a listener that does nothing, so taps on the covered area are
                // consumed instead of reaching the views below.
                fragment.rootView.findViewById<View>(R.id.viewSummaryHighlightMask)!!.visibility =
                    View.VISIBLE
                if (!fragment.darkModeEnabled) {
                    fragment.backButton.background =
                        fragment.requireContext().getDrawable(R.drawable.bg_ugc_button)
                } else {
                    fragment.backButton.background =
                        fragment.requireContext().getDrawable(R.drawable.bg_ugc_button_dark)
                }
                fragment.backButton.setColorFilter(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.ugcActiveButton
                    )
                )
                fragment.rootView.findViewById<View>(R.id.viewSummaryHighlightMask)!!
                    .setOnClickListener(
                        NoOpClickListener()
                    )
                // summaryActive is set here, so the back-button reset after this block is skipped
                // for this page start.
                fragment.summaryActive = true

                // Build and show the summarize highlight popup under the summarize icon
                val context = fragment.requireContext()
                val anchorView = fragment.rootView.findViewById<View>(R.id.iconSummarize)!!
                val anchorReference: Reference<View> = WeakReference(anchorView)
                val dismissCallback = WebDialogCallback(fragment, 0)
                SummaryHighlight.binding =
                    SummaryHighlightPopwindowBinding.inflate(LayoutInflater.from(context))
                // Popup width is the screen width less 32 dp: at density 2.75 on a 1080 px wide
                // screen the margin is 88 px and the popup is 992 px wide.
                val horizontalMargin = 32 * context.resources.displayMetrics.density
                SummaryHighlight.isDarkMode =
                    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                SummaryHighlight.showCount = preferences.getInt(
                    "sp-key-show-summary-highlight",
                    0
                )
                // The stored count is read again into SummaryHighlight.showCount, and at 3 or more
                // the rest of the block is skipped.
                if (SummaryHighlight.showCount >= 3) {
                    return@with
                }
                val popupWidth =
                    context.resources.displayMetrics.widthPixels - horizontalMargin.toInt()
                SummaryHighlight.popupWindow =
                    PopupWindow(SummaryHighlight.binding.root, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                Log.d("kim_de", "[SummarizeHighlightPopWindow]count:" + SummaryHighlight.showCount)
                SummaryHighlight.closedByUser = false
                // The icon and the surrounding frame get separate listener selectors, 0 and 1.
                SummaryHighlight.binding.iconView.setOnClickListener(ClickListener(0))
                SummaryHighlight.binding.frameLayout.setOnClickListener(ClickListener(1))
                if (SummaryHighlight.isDarkMode) {
                    SummaryHighlight.binding.iconView.setColorFilter(Color.parseColor("#FFFFFF"))
                } else {
                    SummaryHighlight.binding.iconView.setColorFilter(Color.parseColor("#223757"))
                }
                // The 10 dp size is used both for the rounded corners and by PopupEdgeTreatment on
                // the top edge.
                val cornerSize = 10 * context.resources.displayMetrics.density
                val shapeModel = ShapeAppearanceModel.builder()
                    .setAllCorners(RoundedCornerTreatment())
                    .setAllCornerSizes(cornerSize)
                    .setTopEdge(PopupEdgeTreatment(cornerSize, 0))
                    .build()
                val backgroundDrawable = MaterialShapeDrawable(shapeModel)
                if (SummaryHighlight.isDarkMode) {
                    backgroundDrawable.setTint(Color.parseColor("#35363A"))
                } else {
                    backgroundDrawable.setTint(Color.WHITE)
                }
                backgroundDrawable.paintStyle = Paint.Style.FILL
                // Compat shadows are forced so the drawable draws its own shadow, offset 4 px
                // downward.
                backgroundDrawable.shadowCompatibilityMode = MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS
                backgroundDrawable.setShadowVerticalOffset(4)
                SummaryHighlight.binding.contentLayout.background = backgroundDrawable
                // Dismissing the popup goes through DismissListener to WebDialogCallback with this
                // fragment and selector 0.
                SummaryHighlight.popupWindow?.setOnDismissListener(DismissListener(dismissCallback))
                // The anchor is read back through the weak reference just before showing, and if
                // it has been cleared no popup is shown.
                val anchor = anchorReference.get()
                if (anchor != null) {
                    // Shown below the anchor, shifted horizontally by the
                    // summary_highlight_offset_x dimension and 20 px upward.
                    SummaryHighlight.popupWindow?.showAsDropDown(
                        anchor,
                        context.resources.getDimensionPixelSize(R.dimen.summary_highlight_offset_x),
                        -20,
                        Gravity.CENTER
                    )
                }
                SummaryHighlight.popupWindow?.isOutsideTouchable = false
                SummaryHighlight.popupWindow?.isFocusable = false
            }
        }
        // The back button is restored as an enabled white arrow only when summaries are supported
        // and neither a summary nor the tip is active; otherwise it keeps its current look.
        if (!fragment.summaryUnsupported && !fragment.summaryActive) {
            fragment.backButton.isEnabled = true
            fragment.backButton.setImageDrawable(
                fragment.requireContext()
                    .getDrawable(R.drawable.ic_baseline_arrow_back)
            )
            fragment.backButton.setColorFilter(Color.parseColor("#FFFFFF"))
        }

        // The view model must be set by now, or the !! throws. Summary text, the loading flag and
        // the state are reset before the request for the new URL starts on the IO dispatcher.
        val chatAIViewModal = fragment.chatAIViewModal!!
        chatAIViewModal.summaryContent.value = ""
        chatAIViewModal.isLoading.value = true
        chatAIViewModal.summaryState.value = null
        Log.d("kim_chat", "[ChatAIViewModal]getSummarizeInitUrl : $url")
        chatAIViewModal.viewModelScope.launch(Dispatchers.IO) {
            chatAIViewModal.requestSummarizeInitUrl(url)
        }
        // currentUrl and pageTag are updated only after the tip check above, so that check
        // compares against the previous URL.
        fragment.currentUrl = url
        fragment.pageTag = url
        val mbNewsApplication =
            AppGlobals.state.application as MbNewsApplication
        // A comment thread is requested for fragment.newsId on every page start, including reloads
        // of the same URL.
        ClientProxy.instance(mbNewsApplication).sendRequest(
            MbNewsRequest.GET_COMMENT_THREAD, SocialCommentRequest(
                SocialCommentRequest.GET_COMMENT_THREAD,
                fragment.newsId,
                "",
                "",
                "",
                fragment.ownerFragment
            )
        )

        // The impression log and heartbeat reset happen only when the URL differs from the last
        // one started, so reloading the same page logs nothing new.
        if (url != fragment.lastLoadedUrl) {
            val map = ArrayMap<String, Any?>()
            map["page"] = "web"
            map["from"] = fragment.sourceTag
            map["tab"] = AppGlobals.state.appState.homeSettingsState.tab
            map["tabPage"] =
                AppGlobals.state.appState.homeSettingsState.tabPage
            map["url"] = url
            NewsUtils.logAnalyticsEvent(
                fragment.context,
                "pageImpression",
                map
            )
            fragment.resetHeartbeat()
        }
        // Any pending heartbeat is removed before it is posted again below, so this path leaves
        // one queued heartbeat per page start, delayed by heartbeatInterval milliseconds.
        // heartbeatRunnable must be set, or the !! throws.
        WebDialogFragment.sharedHandler.removeCallbacks(fragment.heartbeatRunnable!!)
        try {
            // If itemExtra is not valid JSON, the exception is printed and itemExtra stays as it
            // was; otherwise it gains the page title and URL.
            val itemInfo = JSONObject(fragment.itemExtra)
            itemInfo.put("mainTitle", view.title)
            itemInfo.put("url", url)
            fragment.itemExtra = itemInfo.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        WebDialogFragment.sharedHandler.postDelayed(
            fragment.heartbeatRunnable!!,
            fragment.heartbeatInterval.toLong()
        )
        // This is recorded last, so the URL check above compares against the previously started
        // page on the next start.
        fragment.lastLoadedUrl = url
    }

    override fun onPageFinished(view: WebView, url: String) {
        Log.v("debug-web", "onPageFinished: $url")
        val title = view.title
        fragment.updateHeader(title, url)

        if (url.equals(
                "https://static.newsapp.example/news/policies/contact_info.html?appId=com.example.android.news_us",
                true
            )
        ) {
            WebDialogFragment.isContactInfoPage = true
        } else {
            WebDialogFragment.isContactInfoPage = false
            // HTML is extracted only when the reported progress is 100; otherwise this finish
            // gives no summary input.
            if (view.progress == 100) {
                Log.v("kim_chat", "onPageFinished ")
                // The script returns the whole html element wrapped in html tags, and WebView
                // passes that value JSON-encoded to SummaryHtmlCallback, which receives this
                // client.
                view.evaluateJavascript(
                    "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                    SummaryHtmlCallback(this)
                )
            }
            super.onPageFinished(view, url)
        }
    }
}
