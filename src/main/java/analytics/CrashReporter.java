/*
 * Hooks into uncaught exceptions. install saves the current default handler and registers this one
 * in its place. On a crash, the stack trace is printed into a string and given to the listener set
 * by setReporter. The crash is then passed on to the saved handler. The listener can be set before
 * or after install; without one, only the forwarding happens.
 */
package analytics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

public class CrashReporter
        implements UncaughtExceptionHandler {
    private static final String TAG = CrashReporter.class.getSimpleName();
    private UncaughtExceptionHandler defaultHandler;
    private StackTraceListener reporter;

    public final void install() {
        if (this.defaultHandler == null) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public final void setReporter(StackTraceListener listener) {
        this.reporter = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if ((throwable == null))
            return;
        if (this.reporter != null) {
            AnalyticsManager.log(TAG, "uncaughtException");
            ByteArrayOutputStream out = new ByteArrayOutputStream(256);
            PrintStream printStream = new PrintStream(out, false);
            throwable.printStackTrace(printStream);
            printStream.flush();
            printStream.close();
            String stackTrace = out.toString();
            this.reporter.onStackTrace(stackTrace);
        }
        // Forwarding after the report keeps the normal crash handling. A null throwable returns
        // early and skips both the report and the forwarding.
        if (this.defaultHandler != null)
            this.defaultHandler.uncaughtException(thread, throwable);
    }
}
