package com.drasaren.news.viewmodal

import app.callbacks.AppGlobals
import app.summary.SummaryCompressor
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.interfaces.SummarizeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatAIViewModal : ViewModel() {
    val chatHistory = MutableLiveData<List<ChatItem>>()
    val loadingState = MutableLiveData<Boolean>()
    val htmlResult = MutableLiveData<Pair<String, String>>()
    val errorMessage = MutableLiveData<String?>()
    var currentHtml = ""
    val summaryState = MutableLiveData<SummaryState>()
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
            context = Dispatchers.IO,
            block = SummaryCompressor(type, this@ChatAIViewModal, htmlContent, context)
        )
    }
}
