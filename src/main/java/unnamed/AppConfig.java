package unnamed;

public class AppConfig {

    public static String appId = "hdvideoplayer";

    // address of the promotion ("more apps") server; the system property points it elsewhere
    public static String apiUrl = System.getProperty("app.api.url", "http://localhost:8080/");
}
