/*
 * Click listener that ignores every click, although attaching it still makes the view clickable.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
