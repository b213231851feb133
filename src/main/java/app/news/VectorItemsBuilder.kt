package app.news

import com.drasaren.news.protocal.model.CarouselVectorItem
import com.drasaren.news.protocal.model.GridVectorItem
import com.drasaren.news.protocal.model.VectorItem
import com.drasaren.news.protocal.response.GetMagazineSourceResponse
import org.json.JSONArray

/**
 * Turns the items a feed response brings into the list the feed shows: carousels and grids get
 * their own items built, and items that lack what they need to be shown are left out.
 */
object VectorItemsBuilder {

    @JvmStatic
    fun build(vectorId: String?, items: List<VectorItem>?): ArrayList<VectorItem> {
        val built = ArrayList<VectorItem>()
        for (item in items ?: emptyList()) {
            when (item) {
                is CarouselVectorItem -> item.preprocessItems()
                is GridVectorItem -> item.preprocessItems()
            }
            if (item.isBasicInfoComplete() == true) {
                built.add(item)
            }
        }
        return built
    }

    @JvmStatic
    fun buildItems(vectorId: String?, items: List<VectorItem>?): ArrayList<VectorItem> = build(vectorId, items)

    @JvmStatic
    fun buildVectorItems(vectorId: String?, items: List<VectorItem>?): ArrayList<VectorItem> = build(vectorId, items)

    /** The subscribed magazine sources' ids, sent with a feed request as its "preferences". */
    @JvmStatic
    fun buildPreferences(sources: List<GetMagazineSourceResponse.MagazineSources>?): JSONArray {
        val ids = JSONArray()
        sources?.forEach { ids.put(it._id) }
        return ids
    }
}
