package parcels;

/** Stand-in for Google Play services' parcel helper: the flags it writes parcels with. */
public final class ParcelSupport {

    public static final int flags = 0;

    private ParcelSupport() {
    }
}
