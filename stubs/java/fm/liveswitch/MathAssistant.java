package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's MathAssistant (fm.liveswitch, not served). */
public class MathAssistant {

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }
}
