package app.core.base.common.net;

import com.zenroza.requestapi.OkHttpHelper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain blocking HTTP calls for callers already on a background thread.
 */
public class HttpUtil {

    /**
     * POSTs body as text/plain without client headers or encryption and returns the reply text.
     * A reply that is not 2xx is returned as "HTTP <code>".
     */
    public static String post(String url, String body) throws IOException {
        Response response = OkHttpHelper.postRequest(url, RequestBody.create(MediaType.parse("text/plain"), body));
        try {
            if (!response.isSuccessful()) {
                return "HTTP " + response.code();
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }
}
