/*
 * Gson type token whose getType returns List<GetMagazineSourceResponse.MagazineSources> for
 * parsing at runtime.
 */
package app.news;

import com.google.gson.reflect.TypeToken;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import java.util.List;

class MagazineSourceListTypeTokenThird extends TypeToken<List<GetMagazineSourceResponse.MagazineSources>> {
    public MagazineSourceListTypeTokenThird() {}
}
