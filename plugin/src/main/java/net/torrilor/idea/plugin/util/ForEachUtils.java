package net.torrilor.idea.plugin.util;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Indexed iteration over lists.
 */
public class ForEachUtils {

    /**
     * Calls action for every element with its index, counted from start, e.g. start 1 gives 1, 2, 3.
     */
    public static <T> void forEach(int start, List<T> list, BiConsumer<Integer, T> action) {
        int index = start;
        for (T element : list) {
            // Post-increment means the first element receives start itself. Any int works,
            // including negatives.
            action.accept(index++, element);
        }
    }
}
