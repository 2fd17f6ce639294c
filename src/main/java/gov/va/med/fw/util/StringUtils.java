package gov.va.med.fw.util;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True when the value is null or has no characters (no trimming). */
    public static boolean isEmpty(String value) {
        // Whitespace counts as content: " " is not empty.
        return value == null || value.length() == 0;
    }
}
