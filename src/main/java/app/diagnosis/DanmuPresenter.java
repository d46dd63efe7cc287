package app.diagnosis;

/**
 * Barrage presenter: pulls barrages for a channel and sends one.
 */
public interface DanmuPresenter extends BasePresenter {
    void getBarrage(String channelId, String timePoint, String type);
    void sendBarrage(String token);
}
