/*
 * Loads a vector's items one page at a time. requestNextPage builds a GetVectorRequest, attaches
 * the subscribed magazine sources stored as JSON in preferences, and sends it through ClientProxy.
 * Replies arrive in onGetVectorResponse, which hands the raw response and then the built items to
 * optional callbacks before posting a TaskRunnable to the main looper. Errors post an
 * ErrorRunnable instead. onCreate must run before any reply, because it creates the adapter.
 */
package com.drasaren.news.ui.classes

import app.callbacks.AppGlobals
import app.callbacks.TaskRunnable
import app.click.ErrorRunnable
import app.click.MagazineSourceListType
import app.news.VectorItemsBuilder
import android.os.Bundle
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.TabPage
import com.drasaren.news.protocal.request.GetVectorRequest
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.response.GetVectorResponse
import com.drasaren.news.ui.main.SubscribePromoteResultHandler
import com.drasaren.news.ui.vector.VectorAdapter

open class VectorBaseFragment(val vectorId: String) : MbNewsBaseFragment() {
    lateinit var adapter: VectorAdapter
    /**
     * While true, requestNextPage returns at once, so requests never overlap.
     */
    var isRequesting = false
    /**
     * Zero-based page index. The offset sent is PAGE_SIZE * page, so page 2 asks for 30 items
     * starting at 60.
     */
    var page = 0

    var showPromote = false

    /**
     * Receives the raw response, possibly null, before it is unpacked.
     */
    var responseCallback: SubscribePromoteResultHandler? = null
    /**
     * Receives the items built from the response before they are posted to the UI thread.
     */
    var itemsCallback: SubscribePromoteResultHandler? = null
    /**
     * The adapter receives this reference in onCreate, so assigning a new TabPage afterwards does
     * not change adapter.tabPage.
     */
    var tabPage = TabPage("VectorBaseFragment", vectorId)

    fun requestNextPage() {
        if (isRequesting) return

        isRequesting = true
        val appState = AppGlobals.state
        val sharedPref = appState.preferences
        val request = GetVectorRequest(
            this,
            vectorId,
            PAGE_SIZE,
            PAGE_SIZE * page
        )

        // The subscriptions are stored as a JSON string under this preference key and parsed with
        // MagazineSourceListType's type. An empty string is the default when the key is absent.
        request.setMagazineSourcesList(Gson().fromJson(
            sharedPref.getString("sp-key-magazine_subscribe", ""),
            MagazineSourceListType().type
        ))
        ClientProxy.instance(appState.application as MbNewsApplication)
            .sendRequest(MbNewsRequest.GET_VECTOR, request)

        Log.v("dev_debug", "VectorBaseFragment.requestNextPage: /$page")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = VectorAdapter(requireContext())

        adapter.tabPage = tabPage
    }

    /**
     * Final, so subclasses react through responseCallback and itemsCallback instead of overriding
     * this method.
     */
    final override fun onGetVectorResponse(response: GetVectorResponse?) {
        responseCallback?.invoke(response)

        val vector = response!!.getVector

        val vectorItems = VectorItemsBuilder.buildItems(
            vector._id,
            vector.items
        )

        itemsCallback?.invoke(vectorItems)
        // Posted to the main looper, so TaskRunnable runs on the UI thread whichever thread
        // delivered the reply.
        android.os.Handler(Looper.getMainLooper()).post(
            TaskRunnable(
                vectorItems,
                this
            )
        )
    }

    override fun onResponseError(requestID: Int, errorCode: Int, msg: String?) {
        android.os.Handler(Looper.getMainLooper())
            .post(ErrorRunnable(requestID, this))
    }

    companion object {
        private const val PAGE_SIZE = 30
    }
}
