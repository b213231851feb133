package app.events;

/** The web page dialog was swiped away; startTx is how far it had been dragged, in pixels. */
public final class SwipeCloseEvent {

    public final int startTx;

    public SwipeCloseEvent(int startTx) {
        this.startTx = startTx;
    }
}
