// Stand-in for RxEasyHttp (com.zhouyou.http, not served by any registry): the request header map.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/**
 * Header names and values, kept in the order they were put. A later put of the same name
 * replaces the value.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    public void clear() {
        headersMap.clear();
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headersMap + '}';
    }
}
