package fm.liveswitch;

import java.util.Date;

/** Stand-in for the LiveSwitch SDK's LogEvent (fm.liveswitch, not served): one line the SDK logs. */
public class LogEvent {

    final Date timestamp = new Date();
    final LogLevel level;
    final String tag;
    final String message;

    LogEvent(LogLevel level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }
}
