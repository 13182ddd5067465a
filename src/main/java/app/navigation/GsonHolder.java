package app.navigation;

/**
 * Holds a shared instance for JSON handling.
 */
public abstract class GsonHolder {
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final com.google.gson.Gson gson = new com.google.gson.Gson();
}
