package fm.liveswitch;

import java.util.Objects;

/** Stand-in for the LiveSwitch SDK's Global (fm.liveswitch, not served). */
public class Global {

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
