/*
 * The request names its own listener, so ClientProxy answers only the caller, not every registered
 * listener. getMap adds the paging fields to the base map, writing limit and skip as strings.
 */
package com.drasaren.news.protocal.request;

import com.drasaren.news.protocal.ClientProxyListener;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of magazine cards (13): of one source, or of the subscribed sources when sourceId is empty.
 */
public class GetMagazineRequest extends MbNewsRequest {
    /**
     * Returned by getListener; if it is null, the answer goes to all registered listeners instead.
     */
    public final transient ClientProxyListener listener;
    public String sourceId;
    public int limit;
    public int skip;
    public List<GetMagazineSourceResponse.MagazineSources> subscribedSources;

    public GetMagazineRequest(ClientProxyListener listener, String sourceId, int limit, int skip, List<GetMagazineSourceResponse.MagazineSources> subscribedSources) {
        this.listener = listener;
        this.sourceId = sourceId;
        this.limit = limit;
        this.skip = skip;
        this.subscribedSources = subscribedSources;
    }

    @Override
    public ClientProxyListener getListener() {
        return listener;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        // A null sourceId is sent as "", the same value that asks for the subscribed sources.
        map.put("sourceId", sourceId != null ? sourceId : "");
        map.put("limit", String.valueOf(limit));
        // For example, limit 20 and skip 40 send "20" and "40": the third page of 20 cards.
        map.put("skip", String.valueOf(skip));
        List<String> sources = new ArrayList<>();
        if (subscribedSources != null) {
            for (GetMagazineSourceResponse.MagazineSources source : subscribedSources) {
                sources.add(source._id);
            }
        }
        // Only the sources' _id values are sent; a null subscribedSources gives an empty list.
        map.put("sources", sources);
        return map;
    }
}
