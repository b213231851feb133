package callbacks;

/**
 * Told that a dialog was cancelled (CancelListener's default kind).
 */
public interface CancelCallback {
    void onCancelled();
}
