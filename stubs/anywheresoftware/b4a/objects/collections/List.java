// Replaces the B4A library Core: List, on a java.util.ArrayList.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    // numbers by value, anything else by its text
    public void Sort(boolean ascending) {
        // B4A's List.Sort expects all numbers or all strings; this stub takes a mix, ordering it
        // by each item's text.
        Comparator<Object> c = new Comparator<Object>() {
            public int compare(Object a, Object b) {
                if (a instanceof Number && b instanceof Number)
                    return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                return String.valueOf(a).compareTo(String.valueOf(b));
            }
        };
        Collections.sort(getObject(), ascending ? c : Collections.reverseOrder(c));
    }
}
