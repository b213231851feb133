package appset;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for Google Play services' app set ID store: its context and where it keeps the id. */
public final class AppSetIdStore {

    public final Context context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }
}
