package core;

/** The app-wide stores the common lib's commands read (the user's location). */
public final class ServiceLocator {

    public static final ServiceLocator instance = new ServiceLocator();

    public final Object locationStore = new LocationStore();

    private ServiceLocator() {
    }
}
