package APKVISION0;

/**
 * Stand-in for a protector's runtime, which can't be had: it binds a class's native
 * onCreate(Bundle) to apkvision.c, which calls the superclass's onCreate.
 */
public class ApkVision {
    static {
        System.loadLibrary("apkvision");
    }

    public static native void registerNativesForClass(int index, Class<?> cls);
}
