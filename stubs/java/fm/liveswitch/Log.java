package fm.liveswitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the LiveSwitch SDK's Log (fm.liveswitch, not served): hands the SDK's log lines to the registered providers. */
public class Log {

    private static final List<LogProvider> providers = new CopyOnWriteArrayList<>();
    private static LogLevel defaultLevel = LogLevel.Info;

    public static void setDefaultLogLevel(LogLevel level) {
        defaultLevel = level;
    }

    public static void registerProvider(LogProvider provider) {
        providers.add(provider);
    }

    public static void unregisterProviders() {
        providers.clear();
    }

    static void write(LogLevel level, String tag, String message) {
        if (level.compareTo(defaultLevel) < 0) return;
        LogEvent event = new LogEvent(level, tag, message);
        for (LogProvider provider : providers) provider.log(event);
    }
}
