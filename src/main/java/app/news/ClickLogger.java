package app.news;

import android.content.Context;
import android.content.res.Resources;

import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.flurry.sdk.C0_2;
import com.google.gson.Gson;

/**
 * Reports feed clicks to the common lib's page ("click" with the item's extra), and the small
 * conversions its callers need around them.
 */
public final class ClickLogger {

    private ClickLogger() {
    }

    public static void logClick(Context context, VideoVectorItem item) {
        C0_2.i("click", item.getItemExtra());
    }

    public static void logItemClick(Context context, MagazineVectorItem item) {
        C0_2.i("click", item.getItemExtra());
    }

    /** Density-independent pixels to pixels on this device's screen. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The home pages as the JSON text saved under "sp-key-home-pages". */
    public static String serialize(Object pages) {
        return new Gson().toJson(pages);
    }
}
