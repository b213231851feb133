/*
 * Runs a cancel action chosen by kind when a dialog is cancelled: kind 0 treats target as a
 * VerificationHideKeyboardRunnable and runs it, and any other kind treats target as a
 * CancelCallback and calls onCancelled.
 */
package app.listeners;

import android.content.DialogInterface;

import callbacks.CancelCallback;

import com.drasaren.news.ui.onboarding.VerificationHideKeyboardRunnable;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onCancel(DialogInterface _d) {
        switch (this.kind) {
            // Only this branch allows a null target; the other branch calls onCancelled on it
            // directly.
            case 0: {
                VerificationHideKeyboardRunnable runnable = (VerificationHideKeyboardRunnable) this.target;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            default: {
                ((CancelCallback)this.target).onCancelled();
                return;
            }
        }
    }

    public CancelListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }
}
