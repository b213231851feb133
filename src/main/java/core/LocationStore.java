package core;

import org.json.JSONObject;

/** Where the user is, as the common lib's page asks for it ("userLocation"). */
public final class LocationStore {

    public final State state = new State();

    public static final class State {
        /** The user's location; null until the app knows it. */
        public JSONObject userLocation;
    }
}
