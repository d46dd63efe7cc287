/*
 * Describes one playable item: ids, name, format, type, HTTP URL, picture, server, codec, media
 * type and a protocol version. It falls back to protocol version "1.0" when the field is empty,
 * and it builds a play URL from a fixed query template. generatePlayUrl is static and reads no
 * fields, so the default applies only when the caller passes getProtocolVersion().
 */
package com.brivetor.stv.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LinksBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Fallback that getProtocolVersion returns when the field is null or "".
     */
    public static final String PROTOCOL_DEFAULT_VERSION = "1.0";
    /**
     * Format template with two %s slots: the first takes the URL and the second the protocol
     * version; the other query parameters are fixed text.
     */
    public static final String S_PAREMT = "%s?mode=1&params=e7e05c13ef4c69f&protocolVersion=%s";
    public String vodid;
    public String filmname;
    public String format;
    public String type;
    public String httpurl;
    public String lpic;
    public String server;
    public String codec;
    public String mediaType;
    public String filmid;
    public String protocolVersion;
    public String mPlayId;


    /**
     * Example: generatePlayUrl("live/1", "1.0") gives
     * "live/1?mode=1&params=e7e05c13ef4c69f&protocolVersion=1.0". A null argument is written into
     * the result as the text "null".
     */
    public static String generatePlayUrl(String url, String protocolVersion) {
        return String.format(S_PAREMT, url, protocolVersion);
    }

    public String getCodec() {
        return codec;
    }

    public String getFilmid() {
        return filmid;
    }

    public String getFilmname() {
        return filmname;
    }

    public String getFormat() {
        return format;
    }

    public String getHttpurl() {
        return httpurl;
    }

    public String getLpic() {
        return lpic;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getProtocolVersion() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both fall back to
        // the default: null gives "1.0", "2.0" gives "2.0", and " " (a single space) is returned
        // as is because its length is 1.
        if (TextUtils.isEmpty(protocolVersion))
            return PROTOCOL_DEFAULT_VERSION;
        return this.protocolVersion;
    }

    public String getServer() {
        return server;
    }

    public String getType() {
        return type;
    }

    public String getVodid() {
        return vodid;
    }

    public String getmPlayId() {
        return mPlayId;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    public void setFilmname(String filmname) {
        this.filmname = filmname;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }

    public void setLpic(String lpic) {
        this.lpic = lpic;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public void setmPlayId(String mPlayId) {
        this.mPlayId = mPlayId;
    }

    @Override
    public String toString() {
        // Leaves out protocolVersion and mPlayId, so output from this method does not show them.
        return "LinksBean{" +
                "vodid='" + vodid + '\'' +
                ", filmname='" + filmname + '\'' +
                ", format='" + format + '\'' +
                ", type='" + type + '\'' +
                ", httpurl='" + httpurl + '\'' +
                ", lpic='" + lpic + '\'' +
                ", server='" + server + '\'' +
                ", codec='" + codec + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", filmid='" + filmid + '\'' +
                '}';
    }
}
