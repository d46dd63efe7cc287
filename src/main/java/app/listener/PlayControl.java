/*
 * Abstract set of playback commands a player implements: switching channels forward or back,
 * choosing a decoder by type, starting input or playback, selecting a channel by position, and
 * checking playback against a channel list.
 */
package app.listener;

import com.brivetor.stv.live.bean.ChannelListBean;

import java.util.ArrayList;

public abstract class PlayControl {
    public abstract void changeChannel(boolean isNext);
    public abstract void startChangePlay();
    public abstract void switchDecoder(String type);
    public abstract void startInputPlay();
    public abstract void selectChannel(int position);
    public abstract String getEpgKey();
    public abstract void startPlayBack(boolean determine);
    public abstract void stopAdultPlay();
    public abstract void checkPlay(int position, ArrayList<ChannelListBean> channelListBeanList);
}
