package lists;

import java.util.List;

public final class IntLists {

    /**
     * Adds the value to the list and returns the next index (index + step).
     */
    public static int addAndAdvance(int value, List<Integer> list, int index, int step) {
        list.add(value);
        return index + step;
    }
}
