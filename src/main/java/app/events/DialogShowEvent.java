package app.events;

import androidx.fragment.app.Fragment;

/** Asks the main screen to show a fragment: a dialog fragment, or a page over the tabs. */
public final class DialogShowEvent {

    public final Fragment fragment;

    public DialogShowEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
