package maps;

import java.util.HashMap;

/**
 * Report parameter maps built from key, value pairs.
 */
public final class MapFactory {

    public static HashMap<String, String> create(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static HashMap<String, String> hashMapOf(String key, String value) {
        return create(key, value);
    }

    public static HashMap<String, String> mapOf(String key, String value) {
        return create(key, value);
    }

    public static HashMap<String, String> newMap(String key, String value) {
        return create(key, value);
    }

    public static HashMap<String, String> of(String... keysAndValues) {
        return create(keysAndValues);
    }
}
