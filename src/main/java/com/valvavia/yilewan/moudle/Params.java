/*
 * Builds tracking parameters as key=value text joined by ampersands, in insertion order; putting
 * an existing key again replaces its value but keeps its first position.
 */
package com.valvavia.yilewan.moudle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点参数，按放入顺序拼成 key=value&key=value
 */
public class Params {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Null values become empty, so a=1 then b=null gives a=1&b=; keys and values are not
            // URL-encoded.
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }
}
