package com.adobe.connect.common.exception;

import com.adobe.connect.common.constants.ErrorCode;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.util.TimberJ;

/**
 * ErrorHandler is intended to replace various uncontrolled try catch blocks throughout application
 * by controlled block of code. It also report the exceptions to notification manager for further
 * processing/logging.
 * <p>
 * By wrapping the code in ErrorHandler run method one can achieve following:
 * 1. Make sure we don't let exception be thrown up the stack which can potential crash the application.
 * 2. Report all the exception to notification manager so it can process what to display on screen.
 * 3. Make sure all the exception are reported to one place.
 * <p>
 * {@link ErrorHandler#run(CodeBlock)} and {@link ErrorHandler#run(ErrorCode, CodeBlock)} take param which
 * defines block of code. Ideally the code should be write in a way that it can never throws the exception.
 * <p>
 * These code block may or may not return the data; {@link CodeBlockWithReturn} is used for blocks that return data.
 * <p>
 * ErrorHandler also takes an Error code which represent the type of error occurred.
 * This leads to better understanding of the exception and better readability.
 * <p>
 * This will report the exception along with the error code that itself is a controlled enum and
 * all the exception can be deterministically linked.
 * <p>
 * NOTE : USE IT SPARINGLY. AVOID ADDING CODE IN ERROR HANDLER THAT IS LET TO BE HANDLED IN OTHER MODULES
 * <p>
 * By default ERROR_DISPATCHER is null
 */
public class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    /**
     * Stays null until setErrorDispatcher is called. While it is null, errors are only logged, and
     * notified when an error code is given.
     */
    private static ErrorDispatcherCallback errorDispatcher;

    public interface ErrorDispatcherCallback {
        void submitErrorToCrashRepo(Throwable throwable);
    }

    /**
     * Set error dispatcher who is responsible for tracking the error.
     */
    public static void setErrorDispatcher(ErrorDispatcherCallback errorDispatcher) {
        // Passing null stops crash reporting again.
        ErrorHandler.errorDispatcher = errorDispatcher;
    }

    /**
     * It can run any code and always report error.
     */
    public static void run(CodeBlock codeBlock) {
        // Without an error code no notification is raised, but the error is still dispatched and
        // logged.
        run(null, codeBlock);
    }

    /**
     * Run block of code safely and report any error occurred along with error code.
     */
    public static void run(ErrorCode errorCode, CodeBlock codeBlock) {
        run(codeBlock, errorCode);
    }

    /**
     * Run block of code safely and report any error occurred along with error code.
     */
    public static void run(CodeBlock codeBlock, ErrorCode errorCode) {
        // Catches Throwable, including Errors, so nothing thrown by the block leaves this method.
        // Exceptions thrown by the reporting steps below are not caught.
        try {
            codeBlock.run();
        } catch (Throwable throwable) {
            if (errorCode != null) {
                NotificationManager.getInstance().addErrorNotification(errorCode);
            }
            // Read once into a local, so a concurrent setErrorDispatcher(null) cannot clear it
            // between the check and the call.
            ErrorDispatcherCallback dispatcher = errorDispatcher;
            if (dispatcher != null) {
                dispatcher.submitErrorToCrashRepo(throwable);
            }
            TimberJ.e(getTag(throwable), "Unexpected error caught by ErrorHandler. Error code: %s", errorCode != null ? errorCode.getCode() : "null", throwable);
        }
    }

    /**
     * Run block of code safely with return code and report any error occurred along with error code.
     */
    public static Object call(CodeBlockWithReturn codeBlockWithReturn, ErrorCode errorCode) {
        // Returns null on failure, which a caller cannot tell apart from a block that itself
        // returned null.
        try {
            return codeBlockWithReturn.run();
        } catch (Throwable throwable) {
            if (errorCode != null) {
                NotificationManager.getInstance().addErrorNotification(errorCode);
            }
            ErrorDispatcherCallback dispatcher = errorDispatcher;
            if (dispatcher != null) {
                dispatcher.submitErrorToCrashRepo(throwable);
            }
            TimberJ.e(getTag(throwable), "Unexpected error caught by ErrorHandler. Error code: %s", errorCode != null ? errorCode.getCode() : "null", throwable);
            return null;
        }
    }

    /**
     * Report the exception occurred in app.
     */
    public static void reportException(Throwable throwable, String errorString) {
        // The throwable must be non-null, because its message is read before anything is logged or
        // dispatched.
        TimberJ.e(TAG, "Exception reported: " + throwable.getMessage() + ", Dev error message: " + errorString, throwable);
        ErrorDispatcherCallback dispatcher = errorDispatcher;
        if (dispatcher != null) {
            dispatcher.submitErrorToCrashRepo(throwable);
        }
    }

    /**
     * Report the errorString occurred in app.
     */
    public static void reportException(String errorString) {
        TimberJ.e(TAG, "Exception reported: " + errorString);
        ErrorDispatcherCallback dispatcher = errorDispatcher;
        if (dispatcher != null) {
            // Wrapping the string in a RuntimeException gives the dispatcher a Throwable. The top
            // frame of its stack trace is this method, not the caller.
            dispatcher.submitErrorToCrashRepo(new RuntimeException(errorString));
        }
    }

    /**
     * Derives a log tag from the source file of the top stack frame, so "Foo.java" gives "Foo". It
     * falls back to TAG when the trace is empty, the file name is null, or no tag can be cut.
     */
    private static String getTag(Throwable throwable) {
        try {
            String fileName = throwable.getStackTrace()[0].getFileName();
            int dotIndex = fileName.indexOf(".");
            // Requiring an index above 0 also rejects a name that starts with a dot, which would
            // give an empty tag.
            if (dotIndex > 0) {
                return fileName.substring(0, dotIndex);
            }
        } catch (Throwable t) {
            //no-op
        }
        return TAG;
    }

    @FunctionalInterface
    public interface CodeBlock {
        void run();
    }

    @FunctionalInterface
    public interface CodeBlockWithReturn {
        Object run();
    }
}
