package common;

import app.news.NewsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values the common lib's page reads through its "setup" command and sets through
 * "setConstant" and "update": constants it keeps in the app for its later visits, and the app's
 * own information (commonExtra).
 */
public final class CommonValues {

    private static final JSONObject constants = new JSONObject();

    private CommonValues() {
    }

    /** The app and user information the page gets with its setup. */
    public static JSONObject commonExtra() {
        return NewsUtils.buildAppInfo();
    }

    /** A constant the page set, or the type's empty value (0, "") when it set none. */
    public static synchronized Object getValue(String key, String type) {
        if (constants.has(key)) {
            return constants.opt(key);
        }
        return "int".equals(type) ? 0 : "";
    }

    public static synchronized void setConstant(Object value, String key) {
        try {
            constants.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
