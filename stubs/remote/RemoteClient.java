package remote;

import clientbase.BaseClient;

/** Stand-in for a Google Play services API client whose service is a RemoteServiceProxy. */
public class RemoteClient extends BaseClient {

    public RemoteClient(RemoteServiceProxy service) {
        super(service);
    }
}
