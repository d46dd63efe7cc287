package com.brivetor.stv.live.bean;

import java.io.Serializable;

/**
 * Channel properties (ChannelListBean.props). None of its values are read, so it carries no
 * field; it is Serializable so that cached channel lists can hold it.
 */
public class PropsBean implements Serializable {
    public static final long serialVersionUID = 1L;
}
