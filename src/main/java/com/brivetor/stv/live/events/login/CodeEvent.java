/*
 * Plain holder for a single public code string; it has no methods.
 */
package com.brivetor.stv.live.events.login;

public class CodeEvent {
    public String code;

}
