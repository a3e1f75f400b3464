// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: calls any class by name through
// reflection. A nested class may be named with a dot (Outer.Inner); boxed arguments match primitive parameters.
package anywheresoftware.b4j.object;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(find(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : find(className).getConstructors())
            if (matches(c.getParameterTypes(), a)) {
                setObject(c.newInstance(a));
                return this;
            }
        throw new NoSuchMethodException(className);
    }

    public JavaObject InitializeContext(BA ba) {
        setObject(ba.context);
        return this;
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : target().getMethods())
            if (m.getName().equals(method) && matches(m.getParameterTypes(), a))
                return m.invoke(getObject() instanceof Class ? null : getObject(), a);
        throw new NoSuchMethodException(method);
    }

    public Object GetField(String field) throws Exception {
        return target().getField(field).get(getObject() instanceof Class ? null : getObject());
    }

    private Class<?> target() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name, true, JavaObject.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                throw e;
            return find(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }

    private static boolean matches(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length)
            return false;
        for (int i = 0; i < args.length; i++) {
            Class<?> type = parameters[i].isPrimitive() ? MethodType.methodType(parameters[i]).wrap().returnType() : parameters[i];
            if (args[i] == null ? parameters[i].isPrimitive() : !type.isInstance(args[i]))
                return false;
        }
        return true;
    }
}
