/*
 * Returns prefix followed by the type's toString text; a null type appends "null".
 */
package app.network;

import java.lang.reflect.Type;

public final class TypeStringUtil {

    public static String concatType(String prefix, Type type) {
        prefix = (prefix + type);
        return prefix;
    }
}
