/*
 * Holds the MD5 and package name of the APK for a silent upgrade. There is no constructor, so both
 * start null.
 */
package com.brivetor.stv.live.events;

/**
 * 静默升级
 */
public class SilentUpgradeEvent {
    public String apkMd5;
    public String apkPackage;
}
