/*
 * Holds a result string, a servers string and a content version as a serializable value with
 * getters, setters and toString.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class FccsBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String result;
    /**
     * A single String, not a list; this class does no parsing of it into separate entries.
     */
    public String servers;
    public String contentVersion;

    public String getContentVersion() {
        return contentVersion;
    }

    public String getResult() {
        return result;
    }

    public String getServers() {
        return servers;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServers(String servers) {
        this.servers = servers;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "FccsBean{" +
                "result='" + result + '\'' +
                ", servers='" + servers + '\'' +
                ", contentVersion='" + contentVersion + '\'' +
                '}';
    }
}
