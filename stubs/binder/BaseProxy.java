package binder;

import android.os.IBinder;

/** Stand-in for Google Play services' binder proxy base: the remote binder and its interface name. */
public class BaseProxy {

    public final IBinder remote;
    public final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
