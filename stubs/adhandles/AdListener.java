package adhandles;

import android.os.RemoteException;

/** Stand-in for the Google Mobile Ads SDK's remote ad listener: s0(code) reports a failed load. */
public interface AdListener {
    void s0(int errorCode) throws RemoteException;
}
