package adhandles;

import android.os.RemoteException;

import java.util.List;

/** Stand-in for the Google Mobile Ads SDK's initialization, with the callback told it completed. */
public final class InitializationHandle {

    public Callback callback;

    public interface Callback {
        /** Completion, with the adapter statuses. */
        void j3(List<Object> statuses) throws RemoteException;
    }
}
