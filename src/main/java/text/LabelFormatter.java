/*
 * Joins label and value directly, adding no space or separator.
 */
package text;

public final class LabelFormatter {
    public static String concat(String label, String value) {
        return label + value;
    }
}
