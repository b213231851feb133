/*
 * Request for one page of magazine sources: the base parameters plus type, limit and skip. The
 * fragment given to the constructor receives the answer.
 */
package com.drasaren.news.protocal.request;

import com.drasaren.news.protocal.ClientProxyListener;
import com.drasaren.news.ui.main.magazine.MagazineSourceListFragment;

import java.util.Map;

public class GetMagazineSourceRequest extends MbNewsRequest {

    /**
     * These are set by the caller before getMap runs; limit 20 and skip 40 go out as the strings
     * "20" and "40", and unset values go out as null, "0" and "0".
     */
    public String vectorId;
    public int limit;
    public int skip;
    public MagazineSourceListFragment mMagazineFragment;

    public GetMagazineSourceRequest(MagazineSourceListFragment magazineFragment) {
        mMagazineFragment = magazineFragment;
    }

    @Override
    public ClientProxyListener getListener() {
        return mMagazineFragment;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        map.put("type", vectorId);
        map.put("limit", String.valueOf(limit));
        map.put("skip", String.valueOf(skip));
        return map;
    }

    /**
     * getMap does not use this value.
     */
    public String getCountry(){
        return "us";
    }
}
