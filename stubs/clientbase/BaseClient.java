package clientbase;

/** Stand-in for Google Play services' client base: the service proxy a connected client talks to. */
public class BaseClient {

    private final Object service;

    public BaseClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
