/*
 * Filters messages by a shared level and writes them on one background thread from a single-thread
 * executor, so entries keep call order. Each level method builds its text with DYStrUtils.buildStr
 * and passes it to log. log captures the caller's thread and method on the calling thread, then
 * queues the work. The queued task appends the line to the current log file when file writing is
 * on, switches files by size, and sends the line to Android Log. Developer entries can also be
 * gathered in memory for getDevLog. Failures inside the task are logged at error level and sent to
 * the dispatcher as exception events.
 */
package com.weldevex.dylogger;

import android.util.Log;

import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dyutils.file.DYFileHelper;
import com.weldevex.dyutils.file.DYFilePaths;
import com.weldevex.dyutils.file.DYFileWriter;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.dyutils.threads.DYThreadFactry;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.msgs.DYErrorLogMsg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DYLogger {

    private static boolean sShowDeveloperLogs = false;
    /**
     * Saves the previous sShowDeveloperLogs while recording forces it on, so recordDevLogs(false)
     * can restore it.
     */
    private static boolean mTempShowDeveloperLogs = false;
    private static boolean sWriteLogsToFile = true;
    private static boolean sRecordDevLogs = false;
    /**
     * Rows written since the last file switch. The file size is checked only when this is a
     * multiple of 100.
     */
    private static int sRowsInLogFile = 0;
    // levels: 0 verbose, 1 debug, 2 warn, 3 error, 4 developer
    private static int sLogLvl = 2;

    /**
     * Set when the class loads, so getTimeSinceStartImMillis measures from first use of DYLogger.
     */
    private static long mTimeStarted = System.currentTimeMillis();

    private static ExecutorService sSerialExecuter= Executors.newSingleThreadExecutor(new DYThreadFactry("Logger"));

    private static StringBuilder mDevSb = new StringBuilder();

    public static void setShowDeveloperLogs(boolean showDeveloperLogs){
        sShowDeveloperLogs = showDeveloperLogs;
    }

    public static long getTimeSinceStartImMillis(){
        long timeNow =  System.currentTimeMillis();
        return timeNow - mTimeStarted;
    }
    public static void setLogLevel(int logLevel){
        sLogLvl = logLevel;
    }

    public static int getLogLevel(){
        return sLogLvl;
    }

    public static void setWriteLogsToFile(boolean writeLogsToFile){
        sWriteLogsToFile = writeLogsToFile;
    }


    private static void switchLogFileIfNeeded(){
        // The counter is increased before this check, so the first size check happens at row 100,
        // then at 200, and so on. Calling d here queues a new task on the same executor instead of
        // recursing inside this one.
        if(sRowsInLogFile % 100 == 0) {
            boolean biggerFileSize =  DYFileHelper.getSizeInKB(DYFilePaths.getLogFilePath()) > 150L;
            if(biggerFileSize){
                d("switching log file, biggerFileSize: ", biggerFileSize);
                DYFilePaths.switchLogFile();
                // Resetting to 0 puts the next size check 100 rows after the switch.
                sRowsInLogFile = 0;
            }
        }
    }



    private static void log(final String text, final int LogLvl, final Throwable e) {
        final String currentThread = Thread.currentThread().getName();
        final String callingFunc = getCallingFunc();  // get here, otherwise it will be different

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder toLog = new StringBuilder();

                    toLog.append(" [");
                    toLog.append(currentThread);
                    toLog.append("] - ");
                    toLog.append(callingFunc);
                    toLog.append(" - ");
                    toLog.append(text);
                    // The line is written to the file before the level switch, so developer-level
                    // text reaches the file too.
                    if(sWriteLogsToFile) {
                        sRowsInLogFile++;
                        DYFileWriter.appendToEOF(DYFilePaths.getLogFilePath().toString(), toLog.toString());
                        switchLogFileIfNeeded();
                    }

                    switch (LogLvl) {
                        case 0:
                            Log.v(DYConstants.LOG_PREFIX, toLog.toString());
                            break;
                        case 1:
                            Log.d(DYConstants.LOG_PREFIX, toLog.toString());
                            break;
                        case 2:
                            Log.w(DYConstants.LOG_PREFIX, toLog.toString());
                            break;
                        case 3:
                            // Only the error level passes the Throwable on, so Android prints its
                            // stack trace.
                            Log.e(DYConstants.LOG_PREFIX, toLog.toString(), e);
                            break;
                        case 4: // developer log lvl
                            handleDevLog(text);
                            break;
                        default:
                            break;
                    }
                } catch (Throwable t) {
                    // Any failure, including a failed file write, goes to sendErrorLogMsg. That
                    // queues another error entry and dispatches an exception event.
                    sendErrorLogMsg(t, "DYLogger Error");
                }
            }
        };
        sSerialExecuter.execute(task);
    }



    private static void handleDevLog(String text){
        String row = DYStrUtils.buildStr(" DYDeveloper logs: " , text);
        Log.d(DYConstants.LOG_PREFIX, row);
        if(sRecordDevLogs){
            appendDevLogStr(row);
        }
    }

    private static void appendDevLogStr(String row){
        // Runs on the logger thread, because handleDevLog is only called from the queued task.
        mDevSb.append(row).append(DYStrUtils.getLineSeparator());
    }

    public static void v(Object... args) {
        if (sLogLvl <= 0) {
            log(DYStrUtils.buildStr(args), 0, null);
        }
    }

    public static void d(Object... args) {
        if (sLogLvl <= 1) {
            log(DYStrUtils.buildStr(args), 1, null);
        }
    }

    /**
     * developer logs - use with caution
     */
    public static void developer(Object... args) {
        // Developer output ignores sLogLvl. The same args also go to d, so with developer logs on
        // and a level of 1 or lower the text is logged twice.
        if (sShowDeveloperLogs) {
            log(DYStrUtils.buildStr(args), 4, null);
        }
        d (args);
    }

    public static void w(Object... args) {
        if (sLogLvl <= 2) {
            log(DYStrUtils.buildStr(args), 2, null);
        }
    }

    public static void e(Throwable e, Object... args) {
        if (sLogLvl <= 3) {
            log(DYStrUtils.buildStr(args), 3, e);
        }
    }


    public static void sendErrorLogMsg(Throwable exception, Object... args) {
        // The error entry is queued first, and the event is then dispatched on the calling thread.
        e(exception, args);

        DYEngine.getDispatcher().onEvent(new DYEventMsgHolder(DYEvents.DY_ON_EXCEPTION_HAPPENED,
                new DYErrorLogMsg(exception)));

    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    private static String getCallingFunc() {
        StringBuilder sb = null;
        try {
            StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();

            // Index 5 depends on how many calls lie between the logging call site and here, so
            // adding or removing a wrapper layer changes which frame is named. The class name is
            // shortened to its last part, so "a.b.Foo" becomes "Foo".
            String[] functions = stacktrace[5].getClassName().split("\\.");
            sb = new StringBuilder(functions[functions.length - 1]);
            sb.append(".");
            sb.append(stacktrace[5].getMethodName());
        } catch (Exception e) {}

        return sb.toString();
    }

    public static void recordDevLogs(boolean record){
        sRecordDevLogs = record;
        // Recording forces developer logs on and keeps the earlier setting. Stopping discards the
        // collected text and restores that setting.
        if(record){
            mTempShowDeveloperLogs = sShowDeveloperLogs;
            setShowDeveloperLogs(record);
        }else{
            mDevSb = new StringBuilder();
            setShowDeveloperLogs(mTempShowDeveloperLogs);
        }
    }

    public static String getDevLog(){
        return mDevSb != null ? mDevSb.toString() : null;
    }

}
