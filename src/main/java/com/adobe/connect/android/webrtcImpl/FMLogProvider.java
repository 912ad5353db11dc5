/*
 * Routes LiveSwitch log events into the app's logs: the constructor sets the minimum level, and
 * doLog formats each event and sends it both to the event queue under fmLogDetails and to TimberJ.
 */
package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.util.TimberJ;

import fm.liveswitch.LogEvent;
import fm.liveswitch.LogLevel;
import fm.liveswitch.LogProvider;

public class FMLogProvider extends LogProvider {
    private static final String TAG = FMLogProvider.class.getSimpleName();

    public FMLogProvider(LogLevel logLevel) {
        setLevel(logLevel);
    }

    protected void doLog(LogEvent logEvent) {
        // Checked on every event, so toggling the flag takes effect without recreating the
        // provider.
        if(AppConfig.getInstance().isLiveswitchLoggingEnabled()) {

            String completeLogLine = generateLogLine(logEvent);
            EventAccumulator.getInstance().addLogsToEventQueue("fmLogDetails", completeLogLine);
            TimberJ.i(TAG, completeLogLine);
        }

    }
}
