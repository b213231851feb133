package app.events;

/**
 * Posted by ClientProxy when a social action (804 to 810) is answered or fails: the API's function name, whether it
 * succeeded, and "success" or the failure's message, for the action's analytics.
 */
public class TraceLogSocialApiResultEvent {
    public final String apiName;
    public final boolean success;
    public final String result;

    public TraceLogSocialApiResultEvent(String apiName, boolean success, String result) {
        this.apiName = apiName;
        this.success = success;
        this.result = result;
    }

    @Override
    public String toString() {
        return apiName + "/" + result;
    }
}
