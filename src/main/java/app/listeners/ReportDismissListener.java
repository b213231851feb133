/*
 * When the dialog it listens to is dismissed, this dismisses the ReportMainDialog it was built
 * with; both kind values take the same path.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import com.drasaren.news.ui.dialogs.ReportMainDialog;

public final class ReportDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    @Override
    public final void onDismiss(DialogInterface _d) {
        AppCompatDialog dismissDialog;
        switch (this.kind) {
            case 0:
                dismissDialog = dialog;
                dismissDialog.dismiss();
                return;
            default:
                dismissDialog = dialog;
                dismissDialog.dismiss();
                return;
        }
    }

    /**
     * Dismissed through an AppCompatDialog variable, so ReportMainDialog must be an
     * AppCompatDialog.
     */
    public final ReportMainDialog dialog;

    public ReportDismissListener(ReportMainDialog dialog, int kind)
    {
        this.kind = kind;
        this.dialog = dialog;
    }
}
