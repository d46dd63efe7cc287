/*
 * Points a URL at a proxy while the static enabled flag is set. resolveProxyUrl asks
 * fetchProxyAddress for a host and port and rebuilds the URL with them, returning null when
 * disabled or on a nonzero result.
 */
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
            HttpUrl hu = HttpUrl.parse(url);
            StringBuffer host = new StringBuffer();
            StringBuffer port = new StringBuffer();
            // The target port is passed as len; on a 0 result the buffers are read as the host and
            // the port in decimal text.
            int ret = fetchProxyAddress(hu.host(), hu.port(), host, port);
            AppLog.info(TAG, "getLocalTcpProxy ret=" + ret);
            if (ret == 0) {
                HttpUrl.Builder builder = hu.newBuilder();
                builder.host(host.toString());
                builder.port(Integer.parseInt(port.toString()));
                return builder.build().toString();
            }
        }
        return null;
    }
}
