package cn.baymax.android.keyboard;

/**
 * Compile-time R of the keyboard replacement's resources in stubs/res. The fields are not final, so
 * their values are read at run time from the copy that build/aar.sh generates with the app's final ids
 * (it lies first on the app's class path).
 */
public final class R {
    public static final class integer {
        public static int action_done;
    }

    public static final class xml {
        public static int keyboard_abc;
        public static int keyboard_number;
    }
}
