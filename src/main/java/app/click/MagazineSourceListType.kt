/*
 * Gson type token for reading a nullable list of magazine sources.
 */
package app.click

import com.google.gson.reflect.TypeToken
import com.drasaren.news.protocal.response.GetMagazineSourceResponse

class MagazineSourceListType : TypeToken<List<GetMagazineSourceResponse.MagazineSources?>?>()
