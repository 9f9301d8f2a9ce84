package collections;

import java.util.HashMap;

/**
 * A plain String map for request headers.
 */
public class SimpleMap extends HashMap<String, String> {
}
