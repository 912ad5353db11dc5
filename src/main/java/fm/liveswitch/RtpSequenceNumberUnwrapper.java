/*
 * Turns 16-bit RTP sequence numbers into a continuing long count by adding the shortest signed
 * step from the previous value, so the count keeps going across wraps at 65536 and steps back for
 * reordered packets.
 */
package fm.liveswitch;

class RtpSequenceNumberUnwrapper {
    private NullableInteger _lastValue;
    private long _lastUnwrapped;

    public RtpSequenceNumberUnwrapper() {
        this._lastValue = new NullableInteger();
        this._lastUnwrapped = 0;

        this._lastValue = new NullableInteger(null);
    }

    /**
     * True when first is at most half the range (32768) ahead of second, modulo 65536.
     */
    private static boolean isAheadOrAt(int first, int second) {
        return ((first - second + 65536)) % 65536 <= 65536 / 2;
    }

    public void reset() {
        _lastUnwrapped = 0;
        _lastValue = new NullableInteger(null);
    }

    /**
     * The first call returns the input as is. Last 65535 with new 2 gives forwardDiff 3, which is
     * ahead, so the count grows by 3. Last 5 with new 65534 gives forwardDiff 65529, which is not
     * ahead, so the count drops by 7.
     */
    public long unwrap(int sequenceNumber) {
        if (!_lastValue.getHasValue()) {
            _lastUnwrapped = sequenceNumber;
        }
        else {
            long diff = forwardDiff(_lastValue.getValue(), sequenceNumber);
            if (!isAheadOrAt(sequenceNumber, _lastValue.getValue())) {
                diff -= 65536;
            }
            _lastUnwrapped += diff;
        }

        _lastValue = new NullableInteger(sequenceNumber);
        return _lastUnwrapped;
    }

    private static long forwardDiff(int first, int second) {
        return first <= second ? (long) (second - first) : 65536 - (first - second);
    }
}
