/*
 * Holds a fixed public static table of thirteen integer ids; any code indexing into it depends on
 * this order.
 */
package app.styles;

public final class StyleAttrIds {
   public static final int[] styleableIds = new int[] {16843071, 16843072, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130968833, 2130968834, 2130968836, 2130968837, 2130968839};
}
