/*
 * Builds the parameter map for fetching a vector's items: paging by limit and skip, preferences
 * built from magazine sources, and up to 50 seen items read from the shared AppCache history under
 * its lock. The fragment passed in supplies the context for reading that history and also serves
 * as the request's listener. Calling setMagazineSourcesList before getMap changes the preferences
 * sent and flags the request as a magazine vector.
 */
package com.drasaren.news.protocal.request

import android.util.Log

import com.google.gson.Gson

import app.news.AppCache
import app.news.NewsUtils
import app.news.VectorItemsBuilder

import com.drasaren.news.protocal.model.SeenItem
import com.drasaren.news.protocal.response.GetMagazineSourceResponse
import com.drasaren.news.ui.classes.MbNewsBaseFragment

import org.json.JSONArray
import org.json.JSONException

class GetVectorRequest(
        @JvmField var vectorFragment: MbNewsBaseFragment,
        @JvmField var vectorId: String,
        @JvmField var limit: Int,
        @JvmField var skip: Int
) : MbNewsRequest() {

    /**
     * Empty until setMagazineSourcesList is called, so by default preferences are built from an
     * empty list.
     */
    private var magazineSourcesList: List<GetMagazineSourceResponse.MagazineSources> = ArrayList()
    @JvmField var isMagazineVector = false
    /** A section's vector (12), as a divider's "More" names it. */
    @JvmField var vectorIdSub = ""

    override fun getMap(): MutableMap<String, Any> {
        val params = super.getMap()
        params["vectorId"] = vectorId
        params["vectorIdSub"] = vectorIdSub
        params["limit"] = limit.toString()
        params["skip"] = skip.toString()
        params["preferences"] = VectorItemsBuilder.buildPreferences(magazineSourcesList).toString()

        val array = JSONArray()
        val context = vectorFragment.context
        // When the fragment has no context, history is not read and seenItems is sent as an empty
        // JSON array.
        if (context != null) {
            // The lazy load from disk and the parse both happen under AppCache.historyLock, so
            // they work on one list; a JSONException yields an empty list instead.
            var result: ArrayList<SeenItem> = synchronized(AppCache.historyLock) {
                if (AppCache.seenItemList == null) {
                    // load from disk
                    AppCache.seenItemList = NewsUtils.loadSeenItemList(context)
                }
                try {
                    val itemsArray = AppCache.seenItemList!!.optJSONArray("items")
                    val seenItems: ArrayList<SeenItem> = Gson().fromJson(itemsArray.toString(), AppCache.seenItemListType)
                    seenItems
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ArrayList()
                }
            }

            Log.v("jordan_debug", "VectorUtils getSeenItemList org " + result.size)
            // keep only the 50 most recent items, newest first
            if (result.size > 50) {
                val newList = ArrayList<SeenItem>()
                // With 60 items, i runs from 59 down to 10, copying 50 entries in reverse order.
                for (i in result.size - 1 downTo result.size - 50) {
                    newList.add(result.get(i))
                }
                result = newList
            }
            Log.v("jordan_debug", "VectorUtils getSeenItemList " + result.size)
            for (item in result) {
                array.put(item.jsonObject)
            }
        }
        params["seenItems"] = array
        return params
    }

    override fun getListener() = vectorFragment

    /**
     * Also marks this request as a magazine vector. null (nothing saved) counts as no sources.
     */
    fun setMagazineSourcesList(magazineSourcesList: List<GetMagazineSourceResponse.MagazineSources>?) {
        this.magazineSourcesList = magazineSourcesList ?: ArrayList()
        this.isMagazineVector = true
    }
}
