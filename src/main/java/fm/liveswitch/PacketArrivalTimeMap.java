/*
 * Records packet arrival times in a 2048-slot ring buffer, keyed by an unwrapped sequence number
 * masked to its low 11 bits, and tracks the half-open window [begin, end) of sequence numbers it
 * currently covers. addPacket grows the window backward or forward and clears any slots the window
 * newly takes in, so stale times from an earlier lap read as -1, the marker for no arrival. Begin
 * equal to end means nothing has been seen, the state that construction and clear() set.
 * removeOldPackets shrinks the window from the front by arrival time.
 */
package fm.liveswitch;

class PacketArrivalTimeMap {
    
    private long[] __arrivalTimes;
    private long __beginSequenceNumber;
    private long __endSequenceNumber;

    public PacketArrivalTimeMap() {
        __arrivalTimes = new long[2048];
        for (int i = 0; i < 2048; i++) {
            __arrivalTimes[i] = -1;
        }
        __beginSequenceNumber = 0;
        __endSequenceNumber = 0;
    }

    /**
     * A late packet is dropped if taking it in would stretch the window past 2048 slots. A new
     * packet beyond the end slides begin forward so the window stays at most 2048 wide: begin 100,
     * end 2100, sequence 2200 gives end 2201 and begin 2200 - 2048 + 1 = 153, exactly 2048 wide.
     */
    public void addPacket(long sequenceNumber, long arrivalTime) {
        if (!getHasSeenPacket()) {
            __beginSequenceNumber = sequenceNumber;
            __endSequenceNumber = (sequenceNumber + 1);
            __arrivalTimes[index(sequenceNumber)] = arrivalTime;
        }
        else {
            if (sequenceNumber >= __beginSequenceNumber && sequenceNumber < __endSequenceNumber) {
                __arrivalTimes[index(sequenceNumber)] = arrivalTime;
            }
            else {
                if (sequenceNumber < __beginSequenceNumber) {
                    if (__endSequenceNumber - sequenceNumber > 2048) {
                        return;
                    }
                    // Clears only the slots between the new packet and the old begin; the new
                    // packet's own slot is written below.
                    clearRange(sequenceNumber + 1, __beginSequenceNumber);
                    __beginSequenceNumber = sequenceNumber;
                } 
                else { // sequenceNumber >= __endSequenceNumber
                    long endSequenceNumber = (sequenceNumber + 1);
                    if (endSequenceNumber - __beginSequenceNumber > 2048) {
                        __beginSequenceNumber = sequenceNumber - 2048 + 1;
                    }
                    if (sequenceNumber > __endSequenceNumber) {
                        // Sequence numbers skipped over in the jump are marked missing, so slots
                        // left from an earlier lap do not read as arrivals.
                        clearRange(__endSequenceNumber, sequenceNumber);
                    }
                    __endSequenceNumber = endSequenceNumber;
                }
                __arrivalTimes[index(sequenceNumber)] = arrivalTime;
            }
        }
    }

    /**
     * Pins the value into [begin, end], with end included: with begin 10 and end 20, 25 gives 20
     * and 3 gives 10.
     */
    public long clamp(long sequenceNumber) {
        return MathAssistant.max(getBeginSequenceNumber(), MathAssistant.min(sequenceNumber, getEndSequenceNumber()));
    }

    public void clear() {
        for (int i = 0; i < 2048; i++) {
            __arrivalTimes[i] = -1;
        }
        __beginSequenceNumber = 0;
        __endSequenceNumber = 0;
    }

    private void clearRange(long sequenceNumberStart, long sequenceNumberEnd) {
        for(long sequenceNumber = sequenceNumberStart; sequenceNumber < sequenceNumberEnd; sequenceNumber++) {
            __arrivalTimes[index(sequenceNumber)] = -1;
        }
    }

    /**
     * Outside the window this returns -1, the same marker an empty slot inside the window holds.
     */
    public long get(long sequenceNumber) {
        if (sequenceNumber < __beginSequenceNumber || sequenceNumber >= __endSequenceNumber) {
            return -1;
        }
        return __arrivalTimes[index(sequenceNumber)];
    }

    public long getArrivalTime(long sequenceNumber) {
        if (!hasArrivalTime(sequenceNumber)) {
            return -1;
        }
        return __arrivalTimes[index(sequenceNumber)];
    }

    public long getBeginSequenceNumber() {
        return __beginSequenceNumber;
    }

    public long getEndSequenceNumber() {
        return __endSequenceNumber;
    }

    public boolean getHasSeenPacket() {
        return __beginSequenceNumber != __endSequenceNumber;
    }

    public boolean hasArrivalTime(long sequenceNumber) {
        return sequenceNumber >= __beginSequenceNumber && sequenceNumber < __endSequenceNumber && __arrivalTimes[index(sequenceNumber)] >= 0;
    }

    public boolean hasReceived(long sequenceNumber) {
        return hasArrivalTime(sequenceNumber);
    }

    /**
     * Advances begin over leading entries whose arrival is at or before olderThan. It stops at the
     * first missing slot, at the first later arrival, or at min(sequenceNumber, end), whichever
     * comes first.
     */
    public void removeOldPackets(long sequenceNumber, long olderThan) {
        sequenceNumber = MathAssistant.min(sequenceNumber, __endSequenceNumber);
        while (__beginSequenceNumber < sequenceNumber) {
            long arrivalTime = __arrivalTimes[index(__beginSequenceNumber)];
            if (arrivalTime < 0 || arrivalTime > olderThan) {
                break;
            }
            __beginSequenceNumber++;
        }
    }

    /**
     * Masks with 2047, so sequence numbers 2048 apart share a slot; limiting the window to 2048
     * keeps every slot in it distinct.
     */
    private int index(long sequenceNumber) {
        return (int) (sequenceNumber & (2048 - 1));
    }
}
