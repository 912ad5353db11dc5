package fm.liveswitch;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Stand-in for the LiveSwitch SDK's LogProvider (fm.liveswitch, not served): receives the SDK's log lines at or above its level. */
public abstract class LogProvider {

    private LogLevel level = LogLevel.Info;

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    protected abstract void doLog(LogEvent logEvent);

    protected String generateLogLine(LogEvent logEvent) {
        String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(logEvent.timestamp);
        return time + " [" + logEvent.level.name().toUpperCase(Locale.US) + "] " + logEvent.tag + " > " + logEvent.message;
    }

    void log(LogEvent logEvent) {
        if (logEvent.level.compareTo(level) >= 0) doLog(logEvent);
    }
}
