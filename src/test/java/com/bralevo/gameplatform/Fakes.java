/*
 * Builds interface fakes with java.lang.reflect.Proxy. Every call reaches a Recorder, which logs
 * the method name and arguments and returns the value set by answer or the return type's default.
 * Tests read the log through count and lastArguments. LOBBY is static and shared across tests, so
 * tests reset it before setting answers. initPlatform hands a fake over LOBBY to NCGamePlatform
 * only when the platform is not yet initialised and forwards game launches to NGMLauncher.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bralevo.unified.commons.GamesLobbyInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface fakes for tests: each records its calls and answers with the value set for a method
 * name, or the type's default.
 */
public final class Fakes {

    /**
     * One lobby for the whole test run, since NCGamePlatform keeps the first lobby it gets.
     */
    public static final Recorder LOBBY = new Recorder();

    private Fakes() {
    }

    /**
     * The proxy implements only the given type, which must be an interface for newProxyInstance.
     */
    public static <T> T fake(Class<T> type, Recorder recorder) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, recorder));
    }

    /**
     * Sets up the native game platform over the shared fake lobby, once.
     */
    public static void initPlatform(Context context) {
        // Later calls leave the platform bound to the first lobby fake, which is why the same
        // LOBBY recorder is reused.
        if (!NCGamePlatform.isInited()) {
            NCGamePlatform.init(context.getApplicationContext(), fake(GamesLobbyInterface.class, LOBBY), new ILauncher() {
                @Override
                public void startGame(Activity activity, Bundle options, String code, String name, boolean isRealMode) {
                    NGMLauncher.get().startGame(activity, options, code, name, isRealMode);
                }

                @Override
                public void switchGame(Activity activity, Bundle options, String code, String name) {
                    NGMLauncher.get().switchGame(activity, options, code, name);
                }
            });
        }
    }

    /**
     * Records the calls made through a fake.
     */
    public static final class Recorder implements InvocationHandler {

        /**
         * Parallel lists: entry i of calls and entry i of arguments belong to the same call.
         */
        private final List<String> calls = new ArrayList<>();
        private final List<Object[]> arguments = new ArrayList<>();
        private final Map<String, Object> answers = new HashMap<>();

        /**
         * Keyed by name only, so overloads share one answer, and a later answer replaces an
         * earlier one.
         */
        public Recorder answer(String method, Object value) {
            answers.put(method, value);
            return this;
        }

        /**
         * Answers are cleared too, so tests must set them again after a reset.
         */
        public void reset() {
            calls.clear();
            arguments.clear();
            answers.clear();
        }

        public int count(String method) {
            int count = 0;
            for (String call : calls) {
                if (call.equals(method)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * @return the arguments of the last call of the method, or null when it was not called
         */
        public Object[] lastArguments(String method) {
            // Scans from the end so the latest call wins; the returned array is null for a method
            // without parameters, as Proxy passes it.
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).equals(method)) {
                    return arguments.get(i);
                }
            }
            return null;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object's own methods are answered from the proxy's identity and are neither recorded
            // nor open to answer.
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "Fake@" + Integer.toHexString(System.identityHashCode(proxy));
                default:
                    break;
            }
            // Adding under one lock keeps the two lists the same length and in step.
            synchronized (this) {
                calls.add(method.getName());
                arguments.add(args);
            }
            // containsKey lets an answer of null come back as null instead of the default.
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            // Primitive return types get a non-null zero, since a null would fail when the proxy
            // unboxes it.
            return defaultValue(method.getReturnType());
        }

        private static Object defaultValue(Class<?> type) {
            if (type == boolean.class) {
                return false;
            } else if (type == int.class) {
                return 0;
            } else if (type == long.class) {
                return 0L;
            } else if (type == float.class) {
                return 0F;
            } else if (type == double.class) {
                return 0D;
            } else if (type == short.class) {
                return (short) 0;
            } else if (type == byte.class) {
                return (byte) 0;
            } else if (type == char.class) {
                return (char) 0;
            }
            // Reference types, arrays and void get null.
            return null;
        }
    }
}
