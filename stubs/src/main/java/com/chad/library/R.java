package com.chad.library;

/**
 * Compile-time R of the BRVAH replacement's resources in stubs/res. The fields are not final, so their
 * values are read at run time from the copy that build/aar.sh generates with the app's final ids
 * (it lies first on the app's class path).
 */
public final class R {
    public static final class layout {
        public static int brvah_quick_view_load_more;
    }

    public static final class id {
        public static int load_more_loading_view;
        public static int load_more_load_fail_view;
        public static int load_more_load_end_view;
    }
}
