/*
 * Appends separator and name onto the caller's builder, which is changed, and returns its full
 * text.
 */
package paths;

public final class PathJoiner {
    public static String join(StringBuilder base, String separator, String name) {
        return base.append(separator).append(name).toString();
    }
}
