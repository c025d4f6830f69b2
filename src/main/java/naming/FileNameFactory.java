/*
 * Builds a name by joining prefix, stamp and extension, unseparated.
 */
package naming;

public final class FileNameFactory {
    public static String create(String prefix, String stamp, String extension) {
        return prefix + stamp + extension;
    }
}
