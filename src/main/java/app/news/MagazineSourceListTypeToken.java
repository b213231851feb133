/*
 * Gson type token that keeps List<GetMagazineSourceResponse.MagazineSources> available at runtime
 * for parsing.
 */
package app.news;

import com.google.gson.reflect.TypeToken;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import java.util.List;

class MagazineSourceListTypeToken extends TypeToken<List<GetMagazineSourceResponse.MagazineSources>> {
    public MagazineSourceListTypeToken() {}
}
