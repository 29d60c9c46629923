// Replaces the B4A library Core: Map, on a java.util.LinkedHashMap (keeps the order of insertion).
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        return getObject().containsKey(key) ? getObject().get(key) : defaultValue;
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public int getSize() {
        return getObject().size();
    }

    /**
     * Walks from the first entry on every call; B4A's Map instead speeds up reading indexes in
     * ascending order.
     */
    private java.util.Map.Entry<Object, Object> entryAt(int index) {
        Iterator<java.util.Map.Entry<Object, Object>> it = getObject().entrySet().iterator();
        for (int i = 0; i < index; i++)
            it.next();
        return it.next();
    }

    public Object GetKeyAt(int index) {
        return entryAt(index).getKey();
    }

    public Object GetValueAt(int index) {
        return entryAt(index).getValue();
    }
}
