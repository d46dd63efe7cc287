package app.net;

import okhttp3.HttpUrl;

public class ProxyHelper {
    public static boolean enabled = false;
    private static final String TAG = "TcpProxyHelper";

    public static int fetchProxyAddress(String url, int len, StringBuffer h, StringBuffer p) {
        return 0;
    }

    public static String resolveProxyUrl(String url) {
        if (enabled) {
            HttpUrl hu = HttpUrl.f(url);
            StringBuffer host = new StringBuffer();
            StringBuffer port = new StringBuffer();
            int ret = fetchProxyAddress(hu.g(), hu.k(), host, port);
            AppLog.info(TAG, "getLocalTcpProxy ret=" + ret);
            if (ret == 0) {
                HttpUrl.Builder builder = hu.i();
                builder.b(host.toString());
                builder.a(Integer.parseInt(port.toString()));
                return builder.a().toString();
            }
        }
        return null;
    }
}
