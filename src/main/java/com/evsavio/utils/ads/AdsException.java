/*
 * Installs a process-wide default uncaught exception handler. Crashes on threads whose names start
 * with AdWorker or AsyncTask are logged and swallowed, so the process keeps running; every other
 * crash is passed to the handler that was installed before. Each call wraps whatever handler is
 * current, so calling it twice chains two wrappers.
 */
package com.evsavio.utils.ads;

import android.util.Log;

public class AdsException
{
  /**
   * Evaluates to "Exception", the simple name of java.lang.Exception.
   */
  final static String LOG_TAG = Exception.class.getSimpleName();

  public static void catchExceptions()
  {
    // Captured before replacement so non-ad crashes keep their earlier behaviour.
    final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
    {
      @Override
      public void uncaughtException(Thread thread, Throwable ex)
      {
        Log.w(LOG_TAG, "uncaughtException", ex);
        if (thread.getName().startsWith("AdWorker"))
        {
          Log.w(LOG_TAG, "AdWorker thread thrown an exception. Capturing to avoid death.", ex);
        }
        else if (thread.getName().startsWith("AsyncTask"))
        {
          Log.w(LOG_TAG, "AsyncTask thread thrown an exception. Capturing to avoid death.", ex);
        }
        else
        {
          if (defaultUncaughtExceptionHandler != null)
          {
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
          }
          else
          {
            // With no earlier handler to delegate to, the throwable is rethrown wrapped, so the
            // thread still terminates.
            throw new RuntimeException("No default uncaught exception handler.", ex);
          }
        }
      }
    });
  }
}
