package androidx.recyclerview;

/**
 * Provides an application-package-specific R class.
 */
public final class R {

    private R() {
        // private constructor.
    }

    public static final class attr {
        public static int fastScrollEnabled = 0x7f04020c;
        public static int fastScrollHorizontalThumbDrawable = 0x7f04020d;
        public static int fastScrollHorizontalTrackDrawable = 0x7f04020e;
        public static int fastScrollVerticalThumbDrawable = 0x7f04020f;
        public static int fastScrollVerticalTrackDrawable = 0x7f040210;
        public static int layoutManager = 0x7f0402b1;
        public static int recyclerViewStyle = 0x7f0403ea;
        public static int reverseLayout = 0x7f0403f6;
        public static int spanCount = 0x7f04044a;
        public static int stackFromEnd = 0x7f0404c5;
        private attr() {
            // private constructor.
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 0x7f07013a;
        public static int fastscroll_margin = 0x7f07013b;
        public static int fastscroll_minimum_range = 0x7f07013c;
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f070169;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f07016a;
        public static int item_touch_helper_swipe_escape_velocity = 0x7f07016b;
        private dimen() {
            // private constructor.
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 0x7f0b03ef;
        private id() {
            // private constructor.
        }
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding = 0x00000001;
        public static int RecyclerView_android_descendantFocusability = 0x00000002;
        public static int RecyclerView_android_orientation = 0x00000000;
        public static int RecyclerView_fastScrollEnabled = 0x00000003;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static int RecyclerView_layoutManager = 0x00000008;
        public static int RecyclerView_reverseLayout = 0x00000009;
        public static int RecyclerView_spanCount = 0x0000000a;
        public static int RecyclerView_stackFromEnd = 0x0000000b;
        public static int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f04020c,
            0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210,
            0x7f0402b1, 0x7f0403f6, 0x7f04044a, 0x7f0404c5
        };
        private styleable() {
            // private constructor.
        }
    }
}
