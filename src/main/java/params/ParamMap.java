package params;

import java.util.HashMap;

/**
 * The query parameters of a URL, by name; its key set is a ParamSet.
 */
public class ParamMap extends HashMap<String, String> {

    @Override
    public ParamSet<String> keySet() {
        return new ParamSet<>(super.keySet());
    }
}
