package app.news

import com.google.gson.reflect.TypeToken
import com.drasaren.news.protocal.model.SeenItem
import java.util.ArrayList

/**
 * Subclassing keeps the generic argument at runtime, so Gson builds SeenItem objects rather than
 * untyped maps.
 */
class SeenItemListToken : TypeToken<ArrayList<SeenItem>>()
