// Replaces part of the B4A runtime: JavaObject, which calls Java methods and fields by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeContext(BA ba) {
        setObject(ba.currentActivity() != null ? ba.currentActivity() : ba.context);
        return this;
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    private Class<?> targetClass() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    private Object target() {
        return getObject() instanceof Class ? null : getObject();
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        for (Method m : targetClass().getMethods()) {
            if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                try {
                    return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target(), args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(targetClass().getName() + "." + name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t.isPrimitive())
                t = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0).getClass();
            if (args[i] != null && !t.isInstance(args[i]))
                return false;
        }
        return true;
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        Field f = targetClass().getField(name);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : target());
    }

    // a proxy of the interface whose calls raise <prefix>_event(MethodName, Args) on the BA
    public Object CreateEvent(final BA ba, String interfaceName, String eventPrefix, final Object defaultReturn)
            throws ClassNotFoundException {
        final String event = eventPrefix.toLowerCase(BA.cul) + "_event";
        Class<?> cls = Class.forName(interfaceName);
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] {cls}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class)
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "proxy";
                // Whatever the event sub returns is dropped and defaultReturn is given back on
                // every call; B4A's JavaObject passes the sub's return value to the caller and
                // uses defaultReturn only when the sub returns nothing.
                ba.raiseEvent(proxy, event, method.getName(), args);
                return defaultReturn;
            }
        });
    }
}
