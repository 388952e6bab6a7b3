package com.brivirex.xi_ha_xue_che.teacher.common;

import android.util.Log;

/**
 * Class used for logging. If the logging flag is disabled, no messages will be logged.
 */
public class Logging
{
    /**
     * One static flag shared by every caller in the process.
     */
    protected static boolean mLoggingEnabled;

    // Logging is off by default
    static
    {
        mLoggingEnabled = false;
    }

    /**
 * Sends a debug log message if logging is enabled.
 * 
 * @param tag A tag
 * @param msg A debug-level message
*/
    public static void d(String tag, String msg)
    {
        // The caller builds the message before this check. String concatenation at the call site
        // still runs when logging is off.
        if(mLoggingEnabled)
        {
            Log.d(tag, msg);
        }
        return;
    }

    /**
 * Sends a debug log message and a throwable if logging is enabled.
 * 
 * @param tag A tag
 * @param msg A debug-level message
 * @param tr A throwable
*/
    public static void d(String tag, String msg, Throwable tr)
    {
        if(mLoggingEnabled)
        {
            Log.d(tag, msg, tr);
        }
        return;
    }

    /**
 * Sends an error log message if logging is enabled.
 * 
 * @param tag A tag
 * @param msg An error-level message
*/
    public static void e(String tag, String msg)
    {
        if(mLoggingEnabled)
        {
            Log.e(tag, msg);
        }
        return;
    }

    /**
 * Sends an error log message and a throwable if logging is enabled.
 * 
 * @param tag A tag
 * @param msg An error-level message
 * @param tr A throwable
*/
    public static void e(String tag, String msg, Throwable tr)
    {
        if(mLoggingEnabled)
        {
            Log.e(tag, msg, tr);
        }
        return;
    }
    
    
    /**
     * Sends an error log message regardless if logging is enabled.
     * 
     * @param tag A tag
     * @param msg An error-level message
    */
        public static void forcePrintError(String tag, String msg)
        {
                Log.e(tag, msg);
        }

    /**
 * Sends an informational log message if logging is enabled.
 * 
 * @param tag A tag
 * @param msg An info-level message
*/

    public static void i(String tag, String msg)
    {
        if(mLoggingEnabled)
        {
            Log.i(tag, msg);
        }
        return;
    }

    /**
 * Prints a message to standard output if logging is enabled.
 * 
 * @param msg The message
*/
    public static void i(String msg)
    {
        // Writes to standard output rather than android.util.Log, so no tag or level is attached.
        if(mLoggingEnabled)
        {
            System.out.println(msg);
        }
        return;
    }
    
    /**
 * Sends an informational log message and a throwable if logging is enabled.
 * 
 * @param tag A tag
 * @param msg An info-level message
 * @param tr A throwable
*/
    public static void i(String tag, String msg, Throwable tr)
    {
        if(mLoggingEnabled)
        {
            Log.i(tag, msg, tr);
        }
        return;
    }

    /**
	 * Gets whether debug logging is enabled.
	 * 
	 * @return whether debug logging is enabled.
	 */
	public static boolean isDebugLogging() {
		// Reports the same flag that every method here checks.
		return mLoggingEnabled;
	}
    
    /**
	 * Sets whether debug logging is enabled.
	 * 
	 * @param loggingEnabled
	 *            true if debug logging should be enabled, false if not.
	 */
	public static void setDebugLogging(boolean loggingEnabled) {
		// Takes effect for all later calls everywhere. The field is not volatile, so another
		// thread may not see the change at once.
		mLoggingEnabled = loggingEnabled;
	}

    /**
 * Sends a verbose log message if logging is enabled.
 * 
 * @param tag A tag
 * @param msg A verbose-level message
*/
    public static void v(String tag, String msg)
    {
        if(mLoggingEnabled)
        {
            Log.v(tag, msg);
        }
        return;
    }

    /**
 * Sends a verbose log message and a throwable if logging is enabled.
 * 
 * @param tag A tag
 * @param msg A verbose-level message
 * @param tr A throwable
*/
    public static void v(String tag, String msg, Throwable tr)
    {
        if(mLoggingEnabled)
        {
            Log.v(tag, msg, tr);
        }
        return;
    }

    /**
 * Sends a warning log message if logging is enabled.
 * 
 * @param tag A tag
 * @param msg A warning-level message
*/
    public static void w(String tag, String msg)
    {
        if(mLoggingEnabled)
        {
            Log.w(tag, msg);
        }
        return;
    }

    /**
 * Sends a warning log message and a throwable if logging is enabled.
 * 
 * @param tag A tag
 * @param msg A warning-level message
 * @param tr A throwable
*/
    public static void w(String tag, String msg, Throwable tr)
    {
        if(mLoggingEnabled)
        {
            Log.w(tag, msg, tr);
        }
        return;
    }

    /**
 * Sends a throwable as a warning if logging is enabled.
 * 
 * @param tag A tag
 * @param tr A throwable
*/
    public static void w(String tag, Throwable tr)
    {
        if(mLoggingEnabled)
        {
            Log.w(tag, tr);
        }
        return;
    }

}
