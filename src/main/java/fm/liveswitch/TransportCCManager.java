/*
 * Builds transport-wide congestion control feedback. setInboundTimestamp unwraps each received
 * 16-bit transport sequence number and stores its arrival time in a PacketArrivalTimeMap.
 * getTransportCCControlFrame encodes every packet from the feedback window start up to the newest
 * arrival as status symbols and receive deltas, then moves the window start past what it reported.
 * The timed overload limits frames to one per report interval. Old arrivals are removed only once
 * everything stored has been reported, and outbound sequence numbers are handed out modulo 65536.
 */
package fm.liveswitch;

import java.util.ArrayList;

public class TransportCCManager {
    private static ILog __log = Log.getLogger(TransportCCManager.class);
    private LogContext __logContext = null;


    private String _id;
    private static int __defaultReportIntervalMs = 50;
    /**
     * Minimum ticks between frames in the timed getTransportCCControlFrame overload, set once by
     * the constructor.
     */
    private long __reportIntervalTicks;
    private static int __defaultReportIntervalTicks = Constants.getTicksPerMillisecond() * __defaultReportIntervalMs;
    /**
     * Arrivals older than 500 ms before the newest packet's timestamp may be removed by
     * maybeCleanupArrivalTimes.
     */
    private static long __backWindowTicks = Constants.getTicksPerMillisecond() * 500;
    private AtomicInteger __outboundTransportSequenceNumber = new AtomicInteger(-1);

    // Feedback
    private long _feedbackPacketCounter = -1L;
    /**
     * Zero point for reference times, fixed by the first frame built; -1 until then.
     */
    private long _baseInboundTimestamp = -1;
    private long __lastReportSentTimestamp;
    private PacketArrivalTimeMap __packetArrivalTimes = new PacketArrivalTimeMap();
    /**
     * First unwrapped sequence number not yet reported in a frame; -1 until the first packet
     * arrives.
     */
    private long __feedbackWindowStartSequenceNumber = -1;
    private RtpSequenceNumberUnwrapper __rtcpSequenceNumberUnwrapper = new RtpSequenceNumberUnwrapper();

    public long getArrivalTimesBeginSequenceNumber() {
        return __packetArrivalTimes.getBeginSequenceNumber();
    }

    public long getArrivalTimesEndSequenceNumber() {
        return __packetArrivalTimes.getEndSequenceNumber();
    }

    public String getId() {
        return _id;
    }

    protected LogContext getLogContext() {
        if (__logContext == null) {
            LogContext logContext = new LogContext();
            logContext.setTransportCCManagerId(getId());
            __logContext = logContext;
        }
        return __logContext;
    }

    /**
     * The counter is reduced modulo 65536, so a count of 65536 gives 0.
     */
    public int getNextOutboundTransportSequenceNumber() {
        return getSequenceNumber(__outboundTransportSequenceNumber.increment());
    }

    /**
     * Unit of a receive delta: 250 microseconds expressed in ticks.
     */
    public static int getReceiveDeltaMultipleTicks() {
        return Constants.getTicksPerMicrosecond() * 250;
    }

    /**
     * Unit of the reference time: 64 ms expressed in ticks.
     */
    public static int getReferenceTimeMultipleTicks() {
        return Constants.getTicksPerMillisecond() * 64;
    }

    private int getSequenceNumber(long sequenceNumber) {
        return (int) (sequenceNumber % 65536L);
    }

    /**
     * Returns null when nothing has arrived yet or no unreported packets remain.
     */
    public TransportCCControlFrame getTransportCCControlFrame() {

        if (!__packetArrivalTimes.getHasSeenPacket()) {
            return null;
        }
        long newFeedbackWindowStartSequenceNumber = __feedbackWindowStartSequenceNumber;
        newFeedbackWindowStartSequenceNumber = __packetArrivalTimes.clamp(newFeedbackWindowStartSequenceNumber);
        int newFeedbackLength = (int) (__packetArrivalTimes.getEndSequenceNumber() - newFeedbackWindowStartSequenceNumber);
        if (newFeedbackLength == 0) {
            return null;
        }

        // Missing packets are only encoded up to this size: 10 pending gives max(7, 5) = 7, and
        // 100 pending gives max(70, 95) = 95.
        int desiredMessageSize = (int) MathAssistant.max(newFeedbackLength * .70, newFeedbackLength - 5);
        ArrayList<Integer> receiveDeltas = new ArrayList<Integer>(desiredMessageSize);
        ArrayList<TransportCCPacketStatusSymbol> statusSymbols = new ArrayList<TransportCCPacketStatusSymbol>(desiredMessageSize);

        long lastTimestamp = -1;
        long baseTimestamp = -1;
        for (int i = 0; i < newFeedbackLength; i++) {
            long arrivalTime = __packetArrivalTimes.get(i + newFeedbackWindowStartSequenceNumber);
            if (arrivalTime == -1) {
                if (i < desiredMessageSize) {
                    statusSymbols.add(TransportCCPacketStatusSymbol.PacketNotReceived);
                }
                else {
                    // A gap at or past desiredMessageSize ends the frame early. The window start
                    // then stops at this gap, so it and the packets after it go into the next
                    // frame.
                    break;
                }
            }
            else {
                if (lastTimestamp == -1) {
                    // The first arrival is floored to a 64 ms multiple, so the reference time is
                    // whole and the first delta is the remainder.
                    baseTimestamp = (arrivalTime / getReferenceTimeMultipleTicks()) * getReferenceTimeMultipleTicks();
                    lastTimestamp = baseTimestamp;
                }
                long delta = arrivalTime - lastTimestamp;
                // Deltas between 0 and 637500 ticks get the small-delta symbol; all others get the
                // large-or-negative symbol.
                if (delta < 0 || delta > 637500L) {
                    statusSymbols.add(TransportCCPacketStatusSymbol.PacketReceivedLargeOrNegativeDelta);
                }
                else {
                    statusSymbols.add(TransportCCPacketStatusSymbol.PacketReceivedSmallDelta);
                }
                // Integer division truncates the delta to whole 250-microsecond units.
                receiveDeltas.add((int) (delta / (long)getReceiveDeltaMultipleTicks()));
                lastTimestamp = arrivalTime;
            }
        }
        // Advances by the count of symbols written, so the next frame starts at the first packet
        // this one left out.
        __feedbackWindowStartSequenceNumber = newFeedbackWindowStartSequenceNumber + statusSymbols.size();

        // A frame holding only missing symbols has no arrival of its own, so it uses the zero point.
        if (baseTimestamp == -1) {
            baseTimestamp = _baseInboundTimestamp;
        }
        // The first frame sets the zero point, so its own reference time is 0.
        if (_baseInboundTimestamp == -1) {
            _baseInboundTimestamp = baseTimestamp;
        }
        int baseSequenceNumber = (int) newFeedbackWindowStartSequenceNumber;
        int packetStatusCount = statusSymbols.size();
        // Counts whole 64 ms steps since the zero point: a base 192 ms after it gives 3.
        int referenceTime = (int) ((baseTimestamp - _baseInboundTimestamp) / (long) getReferenceTimeMultipleTicks());
        // The feedback counter starts at -1, so the first frame is numbered 0, and numbering wraps
        // after 255.
        int feedbackSequenceNumber = (int) (_feedbackPacketCounter = (_feedbackPacketCounter + 1) % 256);
        TransportCCPacketStatusSymbol[] packetStatuses = new TransportCCPacketStatusSymbol[packetStatusCount];
        for (int i = 0; i < packetStatusCount; i++) {
            packetStatuses[i] = statusSymbols.get(i);
        }

        return new TransportCCControlFrame(baseSequenceNumber, packetStatusCount, referenceTime, feedbackSequenceNumber, TransportCCPacketStatusChunk.pack(packetStatuses), Utility.toIntArray(receiveDeltas));
    }

    /**
     * Sends only when strictly more than one interval has passed since the last send. The send
     * time is recorded even when the frame comes back null.
     */
    public TransportCCControlFrame getTransportCCControlFrame(long now) {
        if (now > __lastReportSentTimestamp + __reportIntervalTicks) {
            __lastReportSentTimestamp = now;
            return getTransportCCControlFrame();
        }
        return null;
    }

    /**
     * Runs only when every stored packet has been reported. It drops leading arrivals at or before
     * timestamp minus 500 ms, never past the given sequence number.
     */
    private void maybeCleanupArrivalTimes(long sequenceNumber, long timestamp) {

        if (__feedbackWindowStartSequenceNumber >= __packetArrivalTimes.getEndSequenceNumber()) {
            long oldBeginSequenceNumber = __packetArrivalTimes.getBeginSequenceNumber();
            __packetArrivalTimes.removeOldPackets(sequenceNumber, timestamp - __backWindowTicks);
            if (__packetArrivalTimes.getBeginSequenceNumber() > oldBeginSequenceNumber) {
                __log.verbose(getLogContext(), StringExtensions.format("Sequence numbers from {0} to {1} were cleaned up", LongExtensions.toString(oldBeginSequenceNumber), LongExtensions.toString(__packetArrivalTimes.getBeginSequenceNumber())));
            }
        }
    }

    private void setId(String id) {
        _id = id;
    }

    /**
     * Order matters here. Cleanup runs before the duplicate check, and a late packet pulls the
     * window start back so that it is reported.
     */
    public void setInboundTimestamp(int transportSequenceNumber, long timestamp) {
        __log.verbose(getLogContext(), StringExtensions.format("Received sequenceNumber {0} at {1}", IntegerExtensions.toString(transportSequenceNumber), LongExtensions.toString(timestamp)));
        long unwrappedSequenceNumber = __rtcpSequenceNumberUnwrapper.unwrap(transportSequenceNumber);

        maybeCleanupArrivalTimes(unwrappedSequenceNumber, timestamp);
        if (__packetArrivalTimes.hasReceived(unwrappedSequenceNumber)) {
            __log.warn(getLogContext(), StringExtensions.format("Ignoring duplicate sequenceNumber {0} with timestamp {1}", LongExtensions.toString(unwrappedSequenceNumber), LongExtensions.toString(timestamp)));
            return;
        }

        if (__feedbackWindowStartSequenceNumber == -1 || unwrappedSequenceNumber < __feedbackWindowStartSequenceNumber) {
            __feedbackWindowStartSequenceNumber = unwrappedSequenceNumber;
        }

        __packetArrivalTimes.addPacket(unwrappedSequenceNumber, timestamp);

        // If addPacket slid the map's begin forward past the window start, the start follows it,
        // since earlier slots are no longer stored.
        if (__feedbackWindowStartSequenceNumber < __packetArrivalTimes.getBeginSequenceNumber()) {

            __feedbackWindowStartSequenceNumber = __packetArrivalTimes.getBeginSequenceNumber();
        }
    }

    /**
     * A non-positive interval falls back to the 50 ms default.
     */
    public TransportCCManager(int reportIntervalMs) {
        setId(Utility.generateId());


        if (reportIntervalMs > 0) {
            __reportIntervalTicks = Constants.getTicksPerMillisecond() * reportIntervalMs;
            __log.info(getLogContext(), StringExtensions.format("The Transport CC report interval has been set to {0} ms", IntegerExtensions.toString(reportIntervalMs)));
        }
        else {

            __reportIntervalTicks = __defaultReportIntervalTicks;
            __log.info(getLogContext(), StringExtensions.format("The Transport CC report interval has been set to the default of {0} ms", IntegerExtensions.toString(__defaultReportIntervalMs)));
        }
    }

    /**
     * Copies the given context, or starts a new one for null, and always stamps this manager's id
     * on it.
     */
    void updateLogContext(LogContext logContext) {
        if (logContext != null) {
            __logContext = (LogContext) logContext.clone();
        }
        else {
            __logContext = new LogContext();
        }
        __logContext.setTransportCCManagerId(getId());
    }
}
