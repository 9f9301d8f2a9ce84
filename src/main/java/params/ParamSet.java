package params;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The parameter names of a ParamMap: a view that reads and removes through the map's own keys.
 */
public class ParamSet<E> extends AbstractSet<E> {
    public final Set<E> keys;

    public ParamSet(Set<E> keys) {
        this.keys = keys;
    }

    @Override
    public Iterator<E> iterator() {
        return keys.iterator();
    }

    @Override
    public int size() {
        return keys.size();
    }
}
