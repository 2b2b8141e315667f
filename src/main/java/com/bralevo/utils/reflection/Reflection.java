package com.bralevo.utils.reflection;

/**
 * Reflection entry points; instances are created through the installed {@link ClassHelper}.
 */
public final class Reflection {

    /**
     * Creates through the public no-argument constructor and loads by name with Class.forName.
     */
    public static final ClassHelper DEFAULT = new ClassHelper() {
        @Override
        public <T> T newInstance(Class<T> clazz) {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Can't instantiate class " + clazz.getName(), e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T newInstance(String clazz) {
            try {
                return newInstance((Class<T>) Class.forName(clazz));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Can't instantiate class " + clazz, e);
            }
        }
    };

    private static volatile ClassHelper helper = DEFAULT;

    private Reflection() {
    }

    public static void setHelper(ClassHelper classHelper) {
        helper = classHelper == null ? DEFAULT : classHelper;
    }

    public static <T> T newInstance(Class<T> clazz) {
        return helper.newInstance(clazz);
    }

    public static <T> T newInstance(String className) {
        return helper.<T>newInstance(className);
    }

    /**
     * Short name for logs: the simple name of a class, the part after the last '.' of a string,
     * the simple class name of any other object, "null" for null.
     */
    public static String simpleName(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Class) {
            return ((Class<?>) o).getSimpleName();
        }
        if (o instanceof String) {
            final String s = (String) o;
            return s.substring(s.lastIndexOf('.') + 1);
        }
        return o.getClass().getSimpleName();
    }
}
