/*
 * Sends one blocking HTTP request to the server at AppConfig.apiUrl and reports the outcome
 * through a callback on the calling thread. Only status 200 counts as success; any other status,
 * or any exception, goes to onError.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppApi {

    public interface ResponseCallback {
        void onResponse(int responseCode, String response);

        void onError(int errorCode, String response);
    }

    // Sends the form fields to the promotion server, in the calling thread: POST, or GET when useGet is set.
    public static void request(String path, String fields, boolean useGet, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            // The fields must already be form-encoded; for GET they become the query string, e.g.
            // path "apps" and fields "id=1" give apiUrl + "apps?id=1".
            String address = AppConfig.apiUrl + path + (useGet ? "?" + fields : "");
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!useGet) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(fields.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which may be null;
            // read then gives an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = read(in);
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onResponse(code, body);
            } else {
                callback.onError(code, body);
            }
        } catch (Exception e) {
            // -1 marks a failure with no HTTP status, such as a connect or read taking over 10
            // seconds.
            callback.onError(-1, e.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end, closes it and decodes the bytes as UTF-8; null gives an empty
     * string.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            in.close();
        }
        return out.toString("UTF-8");
    }
}
