/*
 * Only cmd is filled when Gson parses the message, so other keys are ignored and a missing cmd
 * leaves the default 0.
 */
package com.zenroza.requestapi.bean;

/**
 * Head of a heartbeat message from the native connection; Gson fills it from the message JSON.
 * cmd 23 and 26 mean logout by the server, 24 a relogin.
 */
public class HeadInfo {
    public int cmd;

    public int getCmd() {
        return cmd;
    }
}
