package es.lannerio.votv;

public final class BuildConfig {
    public static final String APIbaseURL = "https://www.videoportal.example/api/api/";
    public static final String APPLICATION_ID = "es.lannerio.votv";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String Password = "YOUR_API_PASSWORD";
    public static final String User = "YOUR_API_USER";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "1.22";
}
