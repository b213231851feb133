package remote;

import android.os.IBinder;

import binder.BaseProxy;

/** Stand-in for a Google Play services service proxy (the remote end of RemoteClient). */
public class RemoteServiceProxy extends BaseProxy {

    public RemoteServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
