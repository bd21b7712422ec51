package es.lannerio.votv;

public final class BuildConfig {
    // A run or test points the API at another server with -Dvotv.apiBaseURL=...
    public static final String APIbaseURL = System.getProperty("votv.apiBaseURL", "https://www.videoportal.example/api/api/");
    public static final String APPLICATION_ID = "es.lannerio.votv";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String Password = "YOUR_API_PASSWORD";
    public static final String User = "YOUR_API_USER";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "1.22";
}
