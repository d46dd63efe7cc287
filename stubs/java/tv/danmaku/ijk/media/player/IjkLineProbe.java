// Stand-in for the line probe of the custom ijkplayer build (tv.danmaku.ijk.media.player). It measures
// nothing on the network: it answers from the urls it is given, keeping their order. The answer lists
// each url as "url#rank" (rank 1 = best line) from the worst line to the best, and is delivered on
// the main looper.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class IjkLineProbe {
    public interface LineDetection {
        void lineDetection(int id, String result);
    }

    private static IjkLineProbe instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile LineDetection lineDetection;

    private IjkLineProbe() {
    }

    public static synchronized IjkLineProbe getInstance() {
        if (instance == null) {
            instance = new IjkLineProbe();
        }
        return instance;
    }

    public void setLineDetection(LineDetection lineDetection) {
        this.lineDetection = lineDetection;
    }

    /** Probes the ";"-separated urls for the program playId. */
    public void setLineDetecltion(final int playId, String urls) {
        List<String> lines = new ArrayList<String>();
        if (urls != null) {
            for (String url : urls.split(";")) {
                if (url.trim().length() > 0) {
                    lines.add(url.trim());
                }
            }
        }
        StringBuilder result = new StringBuilder();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (result.length() > 0) {
                result.append(';');
            }
            result.append(lines.get(i)).append('#').append(i + 1);
        }
        final String answer = result.toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LineDetection listener = lineDetection;
                if (listener != null) {
                    listener.lineDetection(playId, answer);
                }
            }
        });
    }

    public void release() {
        lineDetection = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
