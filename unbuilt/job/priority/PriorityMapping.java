/*
 * Two-way mapping between `Priority` constants and integer values, built once in the static
 * initializer. For example, `toValue(VERY_LOW)` gives 1 and `fromValue(2)` gives `HIGHEST`.
 */
package job.priority;

import scheduling.Priority;

import android.util.SparseArray;

import java.util.HashMap;

public final class PriorityMapping {
    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        // The reverse map is filled from the forward map, so both always contain the same pairs.
        for (Priority priority : valueByPriority.keySet()) {
            Integer value = valueByPriority.get(priority);
            priorityByValue.append(value, priority);
        }

    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            // Reached only for a `Priority` with no entry in the forward map.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            // Any int other than 0, 1 or 2, such as 3, lands here.
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

}
