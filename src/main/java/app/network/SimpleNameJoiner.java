/*
 * Appends the class's simple name, infix, the name again and suffix. With an empty builder,
 * String, "-" and ";" this yields "String-String;".
 */
package app.network;

public final class SimpleNameJoiner {
    public static String joinSimpleNames(Class type, StringBuilder builder, String infix, String suffix) {
        builder.append(((type.getSimpleName())));
        builder.append(infix);
        builder.append(((type.getSimpleName())));
        builder.append(suffix);
        return builder.toString();
    }
}
