/*
 * Carries the generic List of MagazineSources type so Gson can deserialize the saved
 * subscriptions.
 */
package magazine;

import com.google.gson.reflect.TypeToken;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import java.util.List;

class MagazineSourceTypeToken extends TypeToken<List<GetMagazineSourceResponse.MagazineSources>> {
    public MagazineSourceTypeToken() {}
}
