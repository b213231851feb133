package app.events;

/** A feed page asked for its next page: title names the page, pageIndex is the page asked for. */
public final class VectorPageRequestNextEvent {

    public final String title;
    public final int pageIndex;

    public VectorPageRequestNextEvent(String title, int pageIndex) {
        this.title = title;
        this.pageIndex = pageIndex;
    }
}
