package app.events;

/** A bottom sheet (the onboarding sheet) was hidden or shown again. */
public final class BottomSheetVisibilityEvent {

    public final boolean visible;

    public BottomSheetVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
