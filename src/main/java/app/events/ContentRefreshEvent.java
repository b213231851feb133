package app.events;

/** The magazine feed should load again, for example after the subscriptions changed. */
public final class ContentRefreshEvent {

    public final int type;

    public ContentRefreshEvent() {
        this(0);
    }

    public ContentRefreshEvent(int type) {
        this.type = type;
    }
}
