/*
 * Fetches a URL's body as text on the ThreadUtils pool and reports it through OnWebListener. Both
 * callbacks run on that worker thread, so UI updates need executeUIThread or similar.
 */
package breeze.lib.carnation.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtils {

    // 获取网页内容
    public static void getWebContent(String url, OnWebListener listener) {
        ThreadUtils.execute(() -> {
            // This only builds the connection; network traffic starts at getInputStream.
            HttpURLConnection connection = getConnection(url, "GET");
            if (connection == null) {
                // A malformed or non-HTTP address has no connection to read.
                listener.onFail("invalid url: " + url);
                return;
            }
            try {
                InputStream stream = connection.getInputStream();
                //获取输出内容
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a body of "a\nb" is delivered as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                // 反馈
                listener.onSuccess(sb.toString());
            } catch (IOException e) {
                e.printStackTrace();
                // Network errors are reported through onFail, like an address without a connection.
                listener.onFail(e.toString());
            } finally {
                // Runs after both success and failure, releasing the connection either way.
                connection.disconnect();
            }
        });
    }

    /**
     * Any exception here, including a failed cast when the scheme is not HTTP, becomes a null
     * return.
     */
    private static HttpURLConnection getConnection(String url, String mode) {
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod(mode);
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Both methods default to doing nothing, so a listener may implement just one.
     */
    public interface OnWebListener {
        default void onSuccess(String content) {
        }

        default void onFail(String msg) {
        }
    }

}
