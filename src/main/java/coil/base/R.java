package coil.base;

/**
 * Provides an application-package-specific R class.
 */
public final class R {

    private R() {
        // private constructor.
    }

    public static final class id {
        public static int coil_request_manager = 0x7f0b01ac;
        private id() {
            // private constructor.
        }
    }
}
