package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for a Google Mobile Ads SDK internal: an ad load listener told of a failure by error code. */
public interface zzbvr {
    void s0(int errorCode) throws RemoteException;
}
