/*
 * Maps datatransport Priority values to integers and back. The static initializer fills a HashMap
 * for one direction and builds a SparseArray from its entries for the other.
 */
package priority;

import app.text.StringFormatter;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PriorityMapping {
    public static final SparseArray priorityByValue = new SparseArray();
    public static final HashMap valueByPriority = new HashMap();

    static {
        // Three fixed pairs: DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2.
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        Iterator itr = valueByPriority.keySet().iterator();

        while(itr.hasNext()) {
            Priority priority = (Priority)itr.next();
            // HashMap key order is not guaranteed, so SparseArray.append may receive keys out of
            // order. In that case it falls back to a sorted insert, leaving lookups correct.
            priorityByValue.append((Integer)valueByPriority.get(priority), priority);
        }

    }

    public PriorityMapping() {
    }

    public static int toValue(Priority priority) {
        Integer value = (Integer)valueByPriority.get(priority);
        if (value == null) {
            // Thrown for any Priority that is not one of the three mapped values.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else {
            return value;
        }
    }

    public static Priority fromValue(int value) {
        Priority priority = (Priority)priorityByValue.get(value);
        if (priority == null) {
            // Any value outside 0 to 2, such as 3 or -1, throws here.
            throw new IllegalArgumentException(StringFormatter.concat(value, "Unknown Priority for value "));
        } else {
            return priority;
        }
    }
}
