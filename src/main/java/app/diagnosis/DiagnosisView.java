/*
 * Declares the operations a diagnosis screen provides beyond BasePresenter, from showing content,
 * messages and errors to playback, login storage, favorites and an Observable that fetches
 * LinksBean lists.
 */
package app.diagnosis;

import com.brivetor.stv.live.bean.LinksBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface DiagnosisView extends BasePresenter {
    void showContent();

    void hideContent();

    void refreshList();

    void showMessage(String msg);


    void close();

    void showError(String errorMsg);

    void playChannel(String playValue);


    void saveLogin(String userId, String token);

    void showDialog(String title, String ip);

    void setFavorite(String value, boolean isFavorite);

    Observable<ArrayList<LinksBean>> fetchLinks(String connectorId, ArrayList<LinksBean> list);
}
