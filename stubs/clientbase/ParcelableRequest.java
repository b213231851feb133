package clientbase;

import android.os.Parcel;

/** Stand-in for a Google Play services request that writes itself into a transaction's parcel. */
public abstract class ParcelableRequest {

    public abstract void writeToParcel(Parcel dest, int flags);
}
