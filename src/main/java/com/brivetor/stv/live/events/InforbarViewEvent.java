/*
 * Bundles what the info bar needs for live playback: the channel name, its play number as a
 * string, and the list of link beans.
 */
package com.brivetor.stv.live.events;

import com.brivetor.stv.live.bean.LinksBean;

import java.util.ArrayList;

/**
 * 直播播放
 */

public class InforbarViewEvent {
    public InforbarViewEvent(String channelName, String playNumber, ArrayList<LinksBean> linksBeanArrayList) {
        this.channelName = channelName;
        this.playNumber = playNumber;
        // The list reference is stored as passed, so later changes to that list show through this
        // event.
        this.linksBeanArrayList = linksBeanArrayList;
    }

    public String channelName;
    public String playNumber;
    public ArrayList<LinksBean> linksBeanArrayList;

}
