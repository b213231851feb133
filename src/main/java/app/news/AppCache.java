/*
 * Static holders for locally cached news data, a seen-item list type and the locks that guard the
 * blacklist and the history. Because MAX_HISTORY_SIZE is assigned in the static block and not
 * inline, it is not a compile-time constant, so other classes read 70 at run time.
 */
package app.news;

import android.os.Handler;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class AppCache {

    public static Handler localDataHandler;
    public static JSONObject seenItemList;
    public static JSONObject socialBlacklist;
    public static final Object blacklistLock = new Object();
    public static final int MAX_HISTORY_SIZE;
    public static final Object historyLock;
    public static final Type seenItemListType;

    static {
        MAX_HISTORY_SIZE = 70;
        historyLock = new Object();
        seenItemListType = new SeenItemListToken().getType();
    }
}
