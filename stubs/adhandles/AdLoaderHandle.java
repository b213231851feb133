package adhandles;

/** Stand-in for a Google Mobile Ads SDK ad loader: its holder keeps the listener told of failures. */
public final class AdLoaderHandle {

    public final Holder holder = new Holder();

    public static final class Holder {
        public AdListener listener;
    }
}
