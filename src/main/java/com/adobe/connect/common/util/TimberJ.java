package com.adobe.connect.common.util;

/**
 * Logging facade of the Java layer: String.format style messages, handed to the connector that
 * the application plugs in with initialize (Timber on Android). A last argument that is a
 * Throwable is passed on as the error of the line. Lines logged before initialize are dropped.
 */
public final class TimberJ {

    /** Priorities, with the values of android.util.Log. */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    /** The sink that receives each formatted line. */
    public interface Connector {
        void log(int priority, String tag, String message, Throwable t);
    }

    private static volatile Connector connector;

    private TimberJ() {}

    public static void initialize(Connector p_connector) {
        connector = p_connector;
    }

    public static void v(String tag, String format, Object... args) {
        log(VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(DEBUG, tag, format, args);
    }

    /** Same as d. */
    public static void qd(String tag, String format, Object... args) {
        log(DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(ERROR, tag, format, args);
    }

    private static void log(int priority, String tag, String format, Object[] args) {
        Connector sink = connector;
        if (sink == null) {
            return;
        }
        Throwable t = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            t = (Throwable) args[args.length - 1];
        }
        String message = String.valueOf(format);
        if (args != null && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (java.util.IllegalFormatException e) {
                // A message whose % signs are not a format (or whose arguments don't fit) is logged as written.
            }
        }
        sink.log(priority, tag, message, t);
    }
}
