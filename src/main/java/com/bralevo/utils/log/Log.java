package com.bralevo.utils.log;

/**
 * A named logger. Messages below the global level of {@link Logger} are dropped; TRACE messages
 * are written only for names whose tracing is switched on.
 */
public class Log {

    public enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR, OFF
    }

    private final String name;

    public Log(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasLevel(Level level) {
        if (level == Level.TRACE) {
            return Logger.hasLevel(level) && Logger.isTraced(name);
        }
        return Logger.hasLevel(level);
    }

    /**
     * @return true when TRACE is on and tracing is switched on for the key (or for all keys)
     */
    public boolean isTraceable(String key) {
        return Logger.hasLevel(Level.TRACE) && Logger.isTraced(key);
    }

    public void trace(String message) {
        log(Level.TRACE, message, null);
    }

    /**
     * Logs at TRACE when tracing is switched on for the key.
     */
    public void trace(String key, String message) {
        if (isTraceable(key)) {
            Logger.getPrinter().print(Level.TRACE, name, "[" + key + "] " + message, null);
        }
    }

    public void debug(String message) {
        log(Level.DEBUG, message, null);
    }

    public void debug(String message, Throwable cause) {
        log(Level.DEBUG, message, cause);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void info(String message, Throwable cause) {
        log(Level.INFO, message, cause);
    }

    public void warn(String message) {
        log(Level.WARN, message, null);
    }

    public void warn(String message, Throwable cause) {
        log(Level.WARN, message, cause);
    }

    public void error(String message) {
        log(Level.ERROR, message, null);
    }

    public void error(String message, Throwable cause) {
        log(Level.ERROR, message, cause);
    }

    public void log(Level level, String message, Throwable cause) {
        if (level == Level.OFF || !hasLevel(level)) {
            return;
        }
        Logger.getPrinter().print(level, name, message, cause);
    }
}
