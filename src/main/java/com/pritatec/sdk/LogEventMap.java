package com.pritatec.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filled by Unity through put, then sent with unityLogEvent(key, map).
 */
public class LogEventMap {
    private Map<String, String> map = new LinkedHashMap<String, String>();

    public LogEventMap put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> toMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
