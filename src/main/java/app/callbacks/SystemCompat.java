package app.callbacks;

import android.content.Intent;

import androidx.annotation.RequiresApi;

/**
 * Clears the URI permission grants an intent carries, so that handing an incoming intent back as
 * a result grants nothing (Intent.removeFlags: API 26).
 */
@RequiresApi(26)
public final class SystemCompat {

    private SystemCompat() {
    }

    public static void clearWriteUriFlag(Intent intent) {
        intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static void clearReadUriFlag(Intent intent) {
        intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
