package callbacks;

/**
 * The action of a message dialog's button (MessageDialog.setFirstButton), run before the dialog closes. kind 2, the
 * OK of the e-mail page's error message (EmailFragment), only closes it: nothing is left to run.
 */
public final class DialogButtonAction implements Runnable {
    public final int kind;

    public DialogButtonAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
