// Replaces the B4A library Reflection: fields and methods called by name on Target.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public BA GetActivityBA(BA ba) {
        return ba.sharedProcessBA.activityBA.get();
    }

    public Context GetContext(BA ba) {
        return ba.context;
    }

    // a field of Target's class or of a superclass, private ones too
    public Object GetField(String name) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public Object RunMethod(String method) throws Exception {
        return RunMethod4(method, new Object[0], new String[0]);
    }

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        return RunMethod4(method, new Object[] {arg}, new String[] {type});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass(), Target, method, args, types);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(Class.forName(className), null, method, args == null ? new Object[0] : args,
                types == null ? new String[0] : types);
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object[] args, String[] types)
            throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            classes[i] = type(types[i]);
            values[i] = value(classes[i], args[i]);
        }
        Method m = cls.getMethod(name, classes);
        try {
            return m.invoke(target, values);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    // "java.lang.int" and "java.lang.boolean" name primitives; a String value is parsed
    private static Class<?> type(String name) throws ClassNotFoundException {
        // Only the int and boolean primitive names are mapped here, and value parses a String only
        // for those two; a name such as java.lang.float goes to Class.forName and throws
        // ClassNotFoundException, whereas the Reflection library maps the other primitive names
        // too.
        return name.equals("java.lang.int") ? int.class
                : name.equals("java.lang.boolean") ? boolean.class : Class.forName(name);
    }

    private static Object value(Class<?> type, Object o) {
        if (!(o instanceof String))
            return o;
        if (type == boolean.class)
            return Boolean.parseBoolean((String) o);
        return type == int.class ? (Object) Integer.parseInt((String) o) : o;
    }
}
