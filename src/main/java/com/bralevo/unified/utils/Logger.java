/*
 * A static logger that forwards to android.util.Log and drops any call whose level is below a
 * process-wide minimum. Every public overload first checks the level and, where it takes a tag,
 * swaps a null tag for the default tag. It then passes the level, tag, message and throwable to
 * one private log method, which picks the matching Log call. The minimum level and the default tag
 * are plain static fields shared by all callers. The setters affect only calls made after them.
 */
package com.bralevo.unified.utils;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Application logger.
 * Wrapper over {@link Log Log} class.
 * Allow to set application log level and default tag.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    /**
     * The levels reuse the Log priority values (VERBOSE 2 up to ASSERT 7), so their numeric order
     * is the filter order.
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int WTF = Log.ASSERT;
    /**
     * One above ASSERT (8), so setting this level makes isLoggableLevel false for every level,
     * including WTF.
     */
    public static final int NONE = WTF + 1;

    /**
     * Source retention means only lint checks these values. At run time any int is accepted and
     * compared numerically.
     */
    @IntDef({VERBOSE, DEBUG, INFO, WARN, ERROR, WTF, NONE})

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * Used by the message-only and throwable-only overloads, and in place of a null tag in the
     * others.
     */
    private static String defaultTag = DEFAULT_TAG;
    /**
     * Starts at the lowest level, so everything is logged until setLogLevel raises it.
     */
    private static int logLevel = VERBOSE;

    private Logger() {
    }

    /**
     * @return current log level of logger.
     */
    @LogLevel
    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Sets application log level
     *
     * @param logLevel application log level
     */
    public static void setLogLevel(@LogLevel int logLevel) {
        Logger.logLevel = logLevel;
    }

    public static void setDefaultTag(@Nullable String tag) {
        // A null or empty tag resets the default to "Logger" instead of being stored.
        defaultTag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    /**
     * Overloads taking only a message always use the current default tag.
     */
    public static void v(@Nullable String msg) {
        if (isLoggableLevel(VERBOSE)) {
            log(VERBOSE, defaultTag, msg, null);
        }
    }

    public static void d(@Nullable String msg) {
        if (isLoggableLevel(DEBUG)) {
            log(DEBUG, defaultTag, msg, null);
        }
    }

    public static void i(@Nullable String msg) {
        if (isLoggableLevel(INFO)) {
            log(INFO, defaultTag, msg, null);
        }
    }

    public static void w(@Nullable String msg) {
        if (isLoggableLevel(WARN)) {
            log(WARN, defaultTag, msg, null);
        }
    }

    public static void e(@Nullable String msg) {
        if (isLoggableLevel(ERROR)) {
            log(ERROR, defaultTag, msg, null);
        }
    }

    public static void wtf(@Nullable String msg) {
        if (isLoggableLevel(WTF)) {
            log(WTF, defaultTag, msg, null);
        }
    }

    /**
     * Only a null tag is replaced; an empty string is passed to Log unchanged.
     */
    public static void v(@Nullable String tag, @Nullable String msg) {
        if (isLoggableLevel(VERBOSE)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(VERBOSE, tag, msg, null);
        }
    }

    public static void d(@Nullable String tag, @Nullable String msg) {
        if (isLoggableLevel(DEBUG)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(DEBUG, tag, msg, null);
        }
    }

    public static void i(@Nullable String tag, @Nullable String msg) {
        if (isLoggableLevel(INFO)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(INFO, tag, msg, null);
        }
    }

    public static void w(@Nullable String tag, @Nullable String msg) {
        if (isLoggableLevel(WARN)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(WARN, tag, msg, null);
        }
    }

    public static void e(@Nullable String tag, @Nullable String msg) {
        if (isLoggableLevel(ERROR)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(ERROR, tag, msg, null);
        }
    }

    public static void wtf(@Nullable String tag, @Nullable String msg) {
        if (isLoggableLevel(WTF)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(WTF, tag, msg, null);
        }
    }

    /**
     * Overloads taking only a throwable send a null message, which log leaves as null because the
     * throwable is present.
     */
    public static void v(@Nullable Throwable tr) {
        if (isLoggableLevel(VERBOSE)) {
            log(VERBOSE, defaultTag, null, tr);
        }
    }

    public static void d(@Nullable Throwable tr) {
        if (isLoggableLevel(DEBUG)) {
            log(DEBUG, defaultTag, null, tr);
        }
    }

    public static void i(@Nullable Throwable tr) {
        if (isLoggableLevel(INFO)) {
            log(INFO, defaultTag, null, tr);
        }
    }

    public static void w(@Nullable Throwable tr) {
        if (isLoggableLevel(WARN)) {
            log(WARN, defaultTag, null, tr);
        }
    }

    public static void e(@Nullable Throwable tr) {
        if (isLoggableLevel(ERROR)) {
            log(ERROR, defaultTag, null, tr);
        }
    }

    public static void wtf(@Nullable Throwable tr) {
        if (isLoggableLevel(WTF)) {
            log(WTF, defaultTag, null, tr);
        }
    }

    /**
     * Tag plus throwable: the tag is defaulted as in the tag-and-message overloads, and the
     * message stays null.
     */
    public static void v(@Nullable String tag, @Nullable Throwable tr) {
        if (isLoggableLevel(VERBOSE)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(VERBOSE, tag, null, tr);
        }
    }

    public static void d(@Nullable String tag, @Nullable Throwable tr) {
        if (isLoggableLevel(DEBUG)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(DEBUG, tag, null, tr);
        }
    }

    public static void i(@Nullable String tag, @Nullable Throwable tr) {
        if (isLoggableLevel(INFO)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(INFO, tag, null, tr);
        }
    }

    public static void w(@Nullable String tag, @Nullable Throwable tr) {
        if (isLoggableLevel(WARN)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(WARN, tag, null, tr);
        }
    }

    public static void e(@Nullable String tag, @Nullable Throwable tr) {
        if (isLoggableLevel(ERROR)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(ERROR, tag, null, tr);
        }
    }

    public static void wtf(@Nullable String tag, @Nullable Throwable tr) {
        if (isLoggableLevel(WTF)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(WTF, tag, null, tr);
        }
    }

    /**
     * Throwable-first order with a message: always uses the default tag, because there is no tag
     * parameter.
     */
    public static void v(@Nullable Throwable tr, @Nullable String msg) {
        if (isLoggableLevel(VERBOSE)) {
            log(VERBOSE, defaultTag, msg, tr);
        }
    }

    public static void d(@Nullable Throwable tr, @Nullable String msg) {
        if (isLoggableLevel(DEBUG)) {
            log(DEBUG, defaultTag, msg, tr);
        }
    }

    public static void i(@Nullable Throwable tr, @Nullable String msg) {
        if (isLoggableLevel(INFO)) {
            log(INFO, defaultTag, msg, tr);
        }
    }

    public static void w(@Nullable Throwable tr, @Nullable String msg) {
        if (isLoggableLevel(WARN)) {
            log(WARN, defaultTag, msg, tr);
        }
    }

    public static void e(@Nullable Throwable tr, @Nullable String msg) {
        if (isLoggableLevel(ERROR)) {
            log(ERROR, defaultTag, msg, tr);
        }
    }

    public static void wtf(@Nullable Throwable tr, @Nullable String msg) {
        if (isLoggableLevel(WTF)) {
            log(WTF, defaultTag, msg, tr);
        }
    }

    /**
     * Full form: every other overload takes the same path with one or more of these arguments
     * fixed to the default tag or null.
     */
    public static void v(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        if (isLoggableLevel(VERBOSE)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(VERBOSE, tag, msg, tr);
        }
    }

    public static void d(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        if (isLoggableLevel(DEBUG)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(DEBUG, tag, msg, tr);
        }
    }

    public static void i(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        if (isLoggableLevel(INFO)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(INFO, tag, msg, tr);
        }
    }

    public static void w(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        if (isLoggableLevel(WARN)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(WARN, tag, msg, tr);
        }
    }

    public static void e(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        if (isLoggableLevel(ERROR)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(ERROR, tag, msg, tr);
        }
    }

    public static void wtf(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        if (isLoggableLevel(WTF)) {
            if (tag == null) {
                tag = defaultTag;
            }

            log(WTF, tag, msg, tr);
        }
    }

    /**
     * A level passes when it is at or above the minimum. Example: with the minimum at WARN (5),
     * ERROR (6) is logged and DEBUG (3) is dropped.
     */
    private static boolean isLoggableLevel(@LogLevel int level) {
        return level >= logLevel;
    }

    /**
     * Each public caller passes one of the six level constants, so the switch always finds a case.
     * Any other priority would log nothing.
     */
    private static void log(@LogLevel int priority, @Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        // Only when both are null does the message become "". With a throwable present, a null
        // message is passed on as it is.
        if (msg == null && tr == null) {
            msg = "";
        }

        switch (priority) {
            case Logger.VERBOSE:
                // Each case uses the two-argument form when there is no throwable and the
                // three-argument form otherwise.
                if (tr == null) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, msg, tr);
                }

                break;

            case Logger.DEBUG:
                if (tr == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, tr);
                }

                break;

            case Logger.INFO:
                if (tr == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, tr);
                }

                break;

            case Logger.WARN:
                if (tr == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, tr);
                }

                break;

            case Logger.ERROR:
                if (tr == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, tr);
                }

                break;

            case Logger.WTF:
                if (tr == null) {
                    Log.wtf(tag, msg);
                } else {
                    Log.wtf(tag, msg, tr);
                }

                break;
        }
    }
}
