package APKVISION0.hidden;

/** Stand-in for a protector's runtime, which can't be had: what it hides is not run. */
public class Hidden0 {
    public static void special_clinit_41_00(Class<?> cls) {
    }
}
