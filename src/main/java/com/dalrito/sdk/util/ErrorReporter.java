package com.dalrito.sdk.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Writes the SDK's numbered errors to the log under the caller's log code.
 */
public class ErrorReporter
{
  private static final String TAG = "dalrito";

  public static void log(int logCode, int errorCode, Object[] args)
  {
    Log.w(TAG, logCode + "/" + errorCode + " " + Arrays.toString(args));
  }

  public static void logException(int logCode, Throwable e, int errorCode, Object[] args)
  {
    Log.w(TAG, logCode + "/" + errorCode + " " + Arrays.toString(args), e);
  }
}
