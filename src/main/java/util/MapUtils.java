/*
 * One static helper that returns a new mutable HashMap holding a single pair, ready for more puts.
 */
package util;

import java.util.HashMap;

/**
 * Builds the parameter map of an API request. The map holds one pair, and the caller puts the rest.
 */
public class MapUtils {

    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
