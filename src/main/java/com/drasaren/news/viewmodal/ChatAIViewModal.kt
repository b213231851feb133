package com.drasaren.news.viewmodal

import app.callbacks.AppGlobals
import app.summary.ShareUrlBuilder
import app.summary.SummaryCompressor
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.interfaces.SummarizeService
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.protocal.request.SummarizeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatAIViewModal : ViewModel() {
    val chatHistory = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val htmlResult = MutableLiveData<Pair<String, String>>()
    val errorMessage = MutableLiveData<String?>()
    var currentHtml = ""
    val summaryState = MutableLiveData<SummarizeResponse?>()
    var canSummarize = true

    init {
        errorMessage.value = null
        currentHtml = ""
        canSummarize = true
    }

    val summarizeService: SummarizeService =
        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).summarizeService

    fun postSaveHtml(context: Context, htmlContent: String, type: String) {
        Log.d(
            "dev_chat",
            "[ChatAIViewModal]postSaveHtml : $currentHtml,$canSummarize"
        )

        // Returns without launching anything when either HTML string is empty or canSummarize is
        // false, so no background job starts for that input.
        if (htmlContent.isEmpty() || currentHtml.isEmpty() || !canSummarize) return

        // The block runs on Dispatchers.IO within viewModelScope, so its job is cancelled when
        // this ViewModel is cleared.
        viewModelScope.launch(
            context = Dispatchers.IO
        ) { SummaryCompressor(type, this@ChatAIViewModal, htmlContent, context).compress() }
    }

    /** The summary page of the article the web page shows; ShareUrlBuilder makes it. */
    val summaryUrl = MutableLiveData<String?>()

    /** The summary page the popup shows; "" while there is none. */
    val summaryContent = MutableLiveData<String>()

    /** True from a page start until the popup's summary page has loaded. */
    val isLoading = MutableLiveData<Boolean>()

    /** Posted by the summary page when it asks the popup to close. */
    val dismissEvent = MutableLiveData<Boolean>()

    /** Posted by the summary page when the article's comments changed, so they are requested again. */
    val commentChanged = MutableLiveData<Boolean>()

    /**
     * Keys the summary of this page and posts its address to summaryUrl.
     */
    fun requestSummarizeInitUrl(url: String) {
        ShareUrlBuilder(this, url).build()
    }

    /**
     * Asks for the user's MbId profile again, which brings a fresh access token.
     */
    fun getMbidUserProfile(request: SocialCommentRequest) {
        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(MbNewsRequest.GET_MBID_USER_PROFILE, request)
    }
}
