package app.news;

import android.content.Context;
import android.content.res.Resources;

import app.callbacks.AppGlobals;
import app.callbacks.TaskRunnable;

import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.protocal.model.SeenItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.flurry.sdk.CommonLibBridge;
import com.google.gson.Gson;

/**
 * Reports feed clicks to the common lib's page ("click" with the item's extra), and the small
 * conversions its callers need around them.
 */
public final class ClickLogger {

    private ClickLogger() {
    }

    /** Also records the article that opens as seen: the next feed request sends it (GetVectorRequest). */
    public static void logClick(Context context, VideoVectorItem item) {
        CommonLibBridge.fireTrigger("click", item.getItemExtra());
        SeenItem seenItem = new SeenItem();
        seenItem.ref = item.getRef();
        seenItem.time = System.currentTimeMillis() / 1000;
        AppGlobals.state.executor.execute(new TaskRunnable(6, context, seenItem));
    }

    public static void logItemClick(Context context, MagazineVectorItem item) {
        CommonLibBridge.fireTrigger("click", item.getItemExtra());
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
