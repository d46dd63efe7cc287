package com.brivetor.stv.live.events;

/**
 * 切换账号
 */

public class AccountSwitchingEvent {
}
