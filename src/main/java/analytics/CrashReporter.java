package analytics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Default uncaught-exception handler. It passes the printed stack trace to a listener, then hands
 * the throwable to the handler that was installed before it.
 */
public class CrashReporter
        implements UncaughtExceptionHandler {
    private static final String TAG = CrashReporter.class.getSimpleName();
    private UncaughtExceptionHandler defaultHandler;
    private StackTraceListener reporter;

    public final void install() {
        // The previous handler is saved before being replaced, so the chain can continue after
        // reporting.
        if (this.defaultHandler == null) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public final void setReporter(StackTraceListener paramStackTraceListener) {
        this.reporter = paramStackTraceListener;
    }

    @Override
    public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
        // A null throwable is neither reported nor passed on.
        if ((paramThrowable == null))
            return;
        if (this.reporter != null) {
            AnalyticsManager.log(TAG, "uncaughtException");
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(256);
            PrintStream printStream = new PrintStream(localByteArrayOutputStream, false);
            paramThrowable.printStackTrace(printStream);
            printStream.flush();
            printStream.close();
            String stackTrace = localByteArrayOutputStream.toString();
            this.reporter.onStackTrace(stackTrace);
        }
        // Chaining lets the earlier handler still run after the report.
        if (this.defaultHandler != null)
            this.defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
}
