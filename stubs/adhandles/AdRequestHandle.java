package adhandles;

/** Stand-in for a Google Mobile Ads SDK ad request, with the listener told of failures. */
public final class AdRequestHandle {

    public AdListener listener;
}
