package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads and writes a bean-style property (getter and setter) of a class through reflection.
 */
class PropertyAccessor<S, T> {
    private final Class<S> targetClass;
    private final Class<T> valueClass;
    private final String name;

    PropertyAccessor(Class<S> targetClass, Class<T> valueClass, String name) {
        this.targetClass = targetClass;
        this.valueClass = valueClass;
        this.name = name;
    }

    static <S, T> PropertyAccessor<S, T> of(Class<S> targetClass, Class<T> valueClass, String name) {
        return new PropertyAccessor<>(targetClass, valueClass, name);
    }

    Class<S> getTargetClass() {
        return targetClass;
    }

    @SuppressWarnings("unchecked")
    T get(Object target) throws BindingException {
        String suffix = capitalized();
        Method getter = find(new String[] {"get" + suffix, "is" + suffix, name});
        return (T) invoke(getter, target);
    }

    void set(Object target, T value) throws BindingException {
        Method setter;
        try {
            setter = targetClass.getMethod("set" + capitalized(), valueClass);
        } catch (NoSuchMethodException e) {
            throw new BindingException(targetClass.getName() + "." + name, e);
        }
        invoke(setter, target, value);
    }

    private String capitalized() {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private Method find(String[] names) throws BindingException {
        NoSuchMethodException last = null;
        for (String candidate : names) {
            try {
                return targetClass.getMethod(candidate);
            } catch (NoSuchMethodException e) {
                last = e;
            }
        }
        throw new BindingException(targetClass.getName() + "." + name, last);
    }

    private Object invoke(Method method, Object target, Object... args) throws BindingException {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new BindingException(method.getName(), e);
        } catch (InvocationTargetException e) {
            throw new BindingException(method.getName(), e.getCause());
        } catch (IllegalArgumentException e) {
            throw new BindingException(method.getName(), e);
        }
    }
}
