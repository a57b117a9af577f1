/*
 * Looks up methods and fields by name through reflection and calls or reads them, even when they
 * are not public. The name-based entry points resolve a Method or Field with findMethod or
 * findField. They then pass it to the invokeMethod or getFieldValue overload that takes the
 * resolved object. Any reflective failure is rethrown unchanged through sneakyThrow instead of
 * being declared.
 */
package com.ishumei.support;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Resolves a no-argument method on the runtime class of obj, so obj must not be null; the null
     * parameter list passed to findMethod means an empty one.
     */
    public static Object invokeMethod(Object obj, String methodName) {
        AppMethodBeat.i(109457);
        Object objInvokeMethod = invokeMethod(obj, findMethod(obj.getClass(), methodName, null));
        AppMethodBeat.o(109457);
        return objInvokeMethod;
    }

    /**
     * parameterTypes picks the overload, and args must match it in count and type; a primitive
     * parameter is written as int.class, for example, while the matching argument is its boxed
     * value.
     */
    public static Object invokeMethod(Object obj, String methodName, Class[] parameterTypes, Object[] args) {
        AppMethodBeat.i(109468);
        Object objInvokeMethod = invokeMethod(obj, findMethod(obj.getClass(), methodName, parameterTypes), args);
        AppMethodBeat.o(109468);
        return objInvokeMethod;
    }

    /**
     * setAccessible lets private and protected methods run. If the target method itself throws,
     * Method.invoke wraps that in InvocationTargetException, and the wrapper, not its cause, is
     * what reaches the caller.
     */
    public static Object invokeMethod(Object obj, Method method, Object... args) {
        try {
            AppMethodBeat.i(109477);
            method.setAccessible(true);
            Object objInvoke = method.invoke(obj, args);
            AppMethodBeat.o(109477);
            return objInvoke;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes a null receiver, which Method.invoke accepts only for static methods; an instance
     * method found here fails with NullPointerException.
     */
    public static Object invokeStatic(String className, String methodName) throws ClassNotFoundException {
        AppMethodBeat.i(109466);
        Object objInvokeMethod = invokeMethod(null, findMethod(Class.forName(className), methodName, null));
        AppMethodBeat.o(109466);
        return objInvokeMethod;
    }

    public static Object invokeStatic(String className, String methodName, Class[] parameterTypes, Object[] args) throws ClassNotFoundException {
        AppMethodBeat.i(109472);
        Object objInvokeMethod = invokeMethod(null, findMethod(Class.forName(className), methodName, parameterTypes), args);
        AppMethodBeat.o(109472);
        return objInvokeMethod;
    }

    /**
     * Searches in three steps: public methods of cls, including inherited ones; then any method
     * declared on cls itself; then the same search on each superclass in turn. When the walk
     * reaches a class with no superclass, that class's NoSuchMethodException is rethrown. A null
     * parameterTypes matches only a method with no parameters.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class[] parameterTypes) {
        try {
            AppMethodBeat.i(109461);
            try {
                Method declaredMethod = cls.getMethod(methodName, parameterTypes);
                AppMethodBeat.o(109461);
                return declaredMethod;
            } catch (NoSuchMethodException e) {
                try {
                    Method declaredMethod2 = cls.getDeclaredMethod(methodName, parameterTypes);
                    AppMethodBeat.o(109461);
                    return declaredMethod2;
                } catch (NoSuchMethodException e2) {
                    if (cls.getSuperclass() != null) {
                        Method methodFindMethod = findMethod(cls.getSuperclass(), methodName, parameterTypes);
                        AppMethodBeat.o(109461);
                        return methodFindMethod;
                    }
                    AppMethodBeat.o(109461);
                    throw e2;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns only fields declared directly on cls, of any visibility; inherited fields are left
     * out, unlike the superclass walk in findField.
     */
    public static Field[] listFields(Class cls) {
        AppMethodBeat.i(109464);
        Field[] declaredFields = cls.getDeclaredFields();
        AppMethodBeat.o(109464);
        return declaredFields;
    }

    /**
     * Class.forName also initializes the class, so its static initializers may run here.
     */
    public static Field[] listFields(String className) throws ClassNotFoundException {
        AppMethodBeat.i(109462);
        Field[] fieldArrListFields = listFields(Class.forName(className));
        AppMethodBeat.o(109462);
        return fieldArrListFields;
    }

    /**
     * Finds the field on obj's runtime class or its superclasses, so obj must be non-null even
     * when the field is static.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        AppMethodBeat.i(109480);
        Object fieldValue = getFieldValue(obj, findField(obj.getClass(), fieldName));
        AppMethodBeat.o(109480);
        return fieldValue;
    }

    /**
     * For a static field the obj argument is ignored and may be null; primitive values come back
     * boxed, an int field as an Integer.
     */
    public static Object getFieldValue(Object obj, Field field) {
        try {
            AppMethodBeat.i(109483);
            field.setAccessible(true);
            Object obj2 = field.get(obj);
            AppMethodBeat.o(109483);
            return obj2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same three-step search as findMethod: public fields reachable through getField, then fields
     * declared on aClass, then each superclass, rethrowing NoSuchFieldException from the last
     * class tried.
     */
    public static Field findField(Class<?> aClass, String fieldName) {
        try {
            AppMethodBeat.i(109492);
            try {
                Field field = aClass.getField(fieldName);
                AppMethodBeat.o(109492);
                return field;
            } catch (NoSuchFieldException e) {
                try {
                    Field declaredField = aClass.getDeclaredField(fieldName);
                    AppMethodBeat.o(109492);
                    return declaredField;
                } catch (NoSuchFieldException e2) {
                    if (aClass.getSuperclass() != null) {
                        Field fieldFindField = findField(aClass.getSuperclass(), fieldName);
                        AppMethodBeat.o(109492);
                        return fieldFindField;
                    }
                    AppMethodBeat.o(109492);
                    throw e2;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates. The method never returns; its RuntimeException return type only
        // lets callers write throw sneakyThrow(t) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
