/*
 * Fixed public static array of nine integer ids, read by other code.
 */
package app.theme;

public final class AttrIds {
   public static final int[] attributeIds = new int[] {16842766, 16842901, 2130968792, 2130968797, 2130968799, 2130968800, 2130969266, 2130969490, 2130969491};
}
