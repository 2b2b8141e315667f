/*
 * Holds the process-wide logging state that every Log consults: the minimum level, the names with
 * tracing on plus a trace-all switch, and the printer that writes each line. Logs are cached by
 * name, so repeated lookups return the same instance. The static debug to error methods forward to
 * a fixed "root" Log, so they pass the same level check as any named Log.
 */
package com.bralevo.utils.log;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global logging settings and the logger registry; the static methods log under the name "root".
 */
public final class Logger {

    /**
     * Keyed by the name given to getLogger; class lookups use the simple name, so two classes with
     * the same simple name in different packages share one Log.
     */
    private static final Map<String, Log> loggers = new ConcurrentHashMap<>();
    /**
     * A plain HashSet; setTrace and isTraced are the only code that touches it, and both hold the
     * class lock.
     */
    private static final Set<String> traced = new HashSet<>();
    private static final Log root = new Log("root");
    /**
     * Starts at INFO, so DEBUG and TRACE messages are dropped until setLevel lowers it.
     */
    private static volatile Log.Level level = Log.Level.INFO;
    private static volatile boolean traceAll;

    /**
     * Writes the log lines.
     */
    public interface Printer {
        void print(Log.Level level, String name, String message, Throwable cause);
    }

    /**
     * Writes WARN and ERROR to System.err, the rest to System.out.
     */
    public static final Printer CONSOLE = new Printer() {
        @Override
        public void print(Log.Level level, String name, String message, Throwable cause) {
            // Compares by enum order, so WARN, ERROR and OFF go to System.err and TRACE, DEBUG and
            // INFO go to System.out.
            final PrintStream out = level.compareTo(Log.Level.WARN) >= 0 ? System.err : System.out;
            out.println(level + " [" + name + "] " + message);
            if (cause != null) {
                cause.printStackTrace(out);
            }
        }
    };

    private static volatile Printer printer = CONSOLE;

    private Logger() {
    }

    public static void setPrinter(Printer newPrinter) {
        // A null argument restores CONSOLE, so getPrinter never hands callers a null printer to
        // print through.
        printer = newPrinter == null ? CONSOLE : newPrinter;
    }

    public static Printer getPrinter() {
        return printer;
    }

    public static Log getLogger(Class<?> type) {
        return getLogger(type.getSimpleName());
    }

    public static Log getLogger(String name) {
        Log log = loggers.get(name);
        if (log == null) {
            log = new Log(name);
            loggers.put(name, log);
        }
        return log;
    }

    public static void setLevel(Log.Level newLevel) {
        level = newLevel;
    }

    public static boolean hasLevel(Log.Level check) {
        // With level INFO, DEBUG gives false because it comes before INFO, and WARN gives true; a
        // level of OFF rejects every check, and a check for OFF is always false.
        return check != Log.Level.OFF && level != Log.Level.OFF && check.compareTo(level) >= 0;
    }

    public static void setTraceAll(boolean value) {
        traceAll = value;
    }

    public static synchronized void setTrace(String name, boolean value) {
        if (value) {
            traced.add(name);
        } else {
            traced.remove(name);
        }
    }

    static synchronized boolean isTraced(String name) {
        // traceAll wins over the set, and switching it off leaves any names added through setTrace
        // still traced.
        return traceAll || traced.contains(name);
    }

    public static void debug(String message) {
        root.debug(message);
    }

    public static void debug(String message, Throwable cause) {
        root.debug(message, cause);
    }

    public static void info(String message) {
        root.info(message);
    }

    public static void info(String message, Throwable cause) {
        root.info(message, cause);
    }

    public static void warn(String message) {
        root.warn(message);
    }

    public static void warn(String message, Throwable cause) {
        root.warn(message, cause);
    }

    public static void error(String message) {
        root.error(message);
    }

    public static void error(String message, Throwable cause) {
        root.error(message, cause);
    }
}
