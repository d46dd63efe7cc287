/*
 * Starts a line probe for one program when subscribed. It registers a LineProbeListener bound to
 * this observable and its emitter, then hands IjkLineProbe the program id as an int and the
 * formatted HTTP URLs of the links joined by ';'; results reach the stream only through that
 * listener.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.util.ConfigUtils;
import app.util.Logger;

import com.brivetor.stv.live.bean.LinksBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkLineProbe;

public class LineProbeObservable implements ObservableOnSubscribe<String> {

    public final String playId;
    public final ArrayList links;

    public LineProbeObservable(PlayPresenter presenter, String playId, ArrayList links) {
        this.playId = playId;
        this.links = links;
    }


    @Override
    public void subscribe(ObservableEmitter<String> e) {

        IjkLineProbe.getInstance().setLineDetection(new LineProbeListener(this, e));

        StringBuilder linkBuilder = new StringBuilder();
        for (int k = 0; k < links.size(); k++) {
            if (!TextUtils.isEmpty(((LinksBean) links.get(k)).getHttpurl())) {
                linkBuilder.append(ConfigUtils.formatUrl(((LinksBean) links.get(k)).getHttpurl()));
                // The separator depends on the index, so an empty URL in the last link leaves a
                // trailing ';', e.g. [u1, u2, empty] gives "f(u1);f(u2);".
                if (k != links.size() - 1)
                    linkBuilder.append(";");
            }
        }
        // A non-numeric playId throws NumberFormatException after the listener is registered;
        // Observable.create hands it to the subscriber as an error.
        int playid = Integer.parseInt(playId);
        String link = linkBuilder.toString();
        Logger.error("PlayPresenterIml", "线路探测 >> playId=" + playId + " ,线路数据 >> link=" + link);
        IjkLineProbe.getInstance().setLineDetecltion(playid, link);

    }

}
