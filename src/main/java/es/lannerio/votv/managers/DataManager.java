/*
 * Keeps one instance created when the class loads, so every getInstance caller reads and writes
 * the same token, and the last setToken call wins.
 */
package es.lannerio.votv.managers;

/**
 * App-wide holder of the API token: set by VOTVApplication at start and by ChaptersManager when a
 * stale token is replaced, read by ChaptersManager for every request.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();

    /**
     * Null until the first setToken call.
     */
    private String token;

    public static DataManager getInstance() {
        return instance;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
