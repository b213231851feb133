package app.events;

/**
 * Asks the main screen to colour the status bar: with a colour resource (colorRes), or with a
 * colour value (color) when colorRes is 0; lightStatusBar asks for dark icons. reason names the
 * screen that asks, for the log.
 */
public final class ChangeStatusBarEvent {

    public final boolean lightStatusBar;
    public final int colorRes;
    public final int color;
    public final String reason;

    public ChangeStatusBarEvent(boolean lightStatusBar, int colorRes, int color, String reason) {
        this.lightStatusBar = lightStatusBar;
        this.colorRes = colorRes;
        this.color = color;
        this.reason = reason;
    }

    public static ChangeStatusBarEvent create(int colorRes, boolean lightStatusBar, String reason) {
        return new ChangeStatusBarEvent(lightStatusBar, colorRes, 0, reason);
    }

    public static ChangeStatusBarEvent of(int colorRes, boolean lightStatusBar, String reason) {
        return create(colorRes, lightStatusBar, reason);
    }
}
