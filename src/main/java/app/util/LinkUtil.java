package app.util;

import android.text.TextUtils;

import com.brivetor.stv.live.bean.LinksBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 线路选择
 *
 * Keeps the measured quality of each play host (saveLineQuality) and the hosts whose stream
 * failed (markFailed), and picks the live link to start with. Hosts are keyed by
 * StorageUtil.extractDomain of the link URL, the same text the line ping uses.
 */
public class LinkUtil {

    /**
     * BoolEvent tags: the stream failed / the stream stalls.
     */
    public static final String TYPE_FAILED = "failed";
    public static final String TYPE_STUCK = "stuck";

    /**
     * DVB backend of LivePlayer: 1 is the new backend, any other value the old one.
     */
    public static int backendType = 0;

    public static LinkProbeListener listener;
    public static String playHost = "";
    /**
     * host to {rtt ms, packet loss %}
     */
    public static final HashMap<String, int[]> lineQuality = new HashMap<>();
    public static final HashSet<String> failedHosts = new HashSet<>();

    public static void setListener(LinkProbeListener linkProbeListener) {
        listener = linkProbeListener;
    }

    public static void setHost(String host) {
        playHost = host == null ? "" : host;
    }

    public static synchronized void saveLineQuality(String host, int rtt, int packetLoss) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        lineQuality.put(host, new int[]{rtt, packetLoss});
        failedHosts.remove(host);
        Logger.info("LinkUtil", "saveLineQuality=>" + host + " rtt=" + rtt + " loss=" + packetLoss);
    }

    /**
     * The host of url is left out of the choice until a new measurement is saved for it.
     */
    public static synchronized void markFailed(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = StorageUtil.extractDomain(url);
        failedHosts.add(host);
        Logger.info("LinkUtil", "markFailed=>" + host);
    }

    /**
     * Index of the live link whose host has the lowest saved packet loss, then the lowest rtt,
     * among hosts that have a measurement and are not marked failed; -1 when there is none.
     */
    public static synchronized int getPlayAddressIndex(ArrayList<LinksBean> links) {
        int best = -1;
        int[] bestQuality = null;
        if (links == null) {
            return best;
        }
        for (int i = 0; i < links.size(); i++) {
            LinksBean link = links.get(i);
            String mediaType = link.getMediaType();
            String url = link.getHttpurl();
            if (TextUtils.isEmpty(url) || !(TextUtils.isEmpty(mediaType)
                    || mediaType.equals("null") || mediaType.equals("LIVE"))) {
                continue;
            }
            String host = StorageUtil.extractDomain(url);
            int[] quality = lineQuality.get(host);
            if (quality == null || failedHosts.contains(host)) {
                continue;
            }
            if (bestQuality == null || quality[1] < bestQuality[1]
                    || (quality[1] == bestQuality[1] && quality[0] < bestQuality[0])) {
                best = i;
                bestQuality = quality;
            }
        }
        return best;
    }

    /**
     * Implemented by the play views that register with setListener.
     */
    public interface LinkProbeListener {
    }
}
