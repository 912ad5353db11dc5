package androidx.lifecycle.runtime;

/**
 * Provides an application-package-specific R class.
 */
public final class R {

    private R() {
        // private constructor.
    }

    public static final class id {
        public static int view_tree_lifecycle_owner = 0x7f0b07a3;
        private id() {
            // private constructor.
        }
    }
}
