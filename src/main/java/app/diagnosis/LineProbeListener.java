/*
 * Passes IjkLineProbe line-probe results into the Rx emitter of the LineProbeObservable that
 * registered this listener, but only while the program id reported by ColumnManager still equals
 * that observable's playId.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.util.Logger;
import c.f.a.a.w.column.ColumnManager;

import io.reactivex.ObservableEmitter;

import tv.danmaku.ijk.media.player.IjkLineProbe;

public class LineProbeListener implements IjkLineProbe.LineDetection {

    public final LineProbeObservable observable;
    public final ObservableEmitter<String> emitter;

    public LineProbeListener(LineProbeObservable observable, ObservableEmitter<String> emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public void lineDetection(int id, String onOptimizeLine) {

        Logger.error("PlayPresenterIml", "探测结果 >> playId=" + observable.playId + " , 探测结果 >> optimizeLine=" + onOptimizeLine);
        String playId = ColumnManager.getInstance().getPlayProgramId();
        Logger.error("PlayPresenterIml", "当前节目ID  >>" + playId);
        // A probe that finishes after playback moved to another program is dropped here: an empty
        // or different current id emits nothing, and the stream keeps waiting for the next result.
        if (!TextUtils.isEmpty(playId) && playId.equals(observable.playId)) {
            emitter.onNext(onOptimizeLine);
        }
    }

}
