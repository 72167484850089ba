/*
 * Stand-in for butterknife.ButterKnife (Butter Knife runtime): bind finds the class named
 * <TargetClass>_ViewBinding for the target's class (or the nearest superclass that has one), makes
 * it with its (target, View source) constructor and returns it as the Unbinder; an activity binds
 * against its window's decor view. Without such a class there is nothing to bind: Unbinder.EMPTY.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) return Unbinder.EMPTY;
        try {
            return constructor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException("Unable to create binding instance.", cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Constructor<? extends Unbinder> findBindingConstructor(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) return null;
            try {
                Class<?> binding = Class.forName(name + "_ViewBinding", true, c.getClassLoader());
                return (Constructor<? extends Unbinder>) binding.getConstructor(c, View.class);
            } catch (ClassNotFoundException e) {
                // no binding for this class: try its superclass
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unable to find binding constructor for " + name, e);
            }
        }
        return null;
    }
}
