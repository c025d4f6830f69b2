/*
 * Holds one public constant, a table of ten attribute resource ids stored in ascending numeric
 * order.
 */
package ui.attrs;

/**
 * 属性资源ID数组
 */
public final class AttributeIds {

    public static final int[] ATTRIBUTE_RES_IDS =
            {
                    2130968624,
                    2130968658,
                    2130968660,
                    2130968675,
                    2130968791,
                    2130968814,
                    2130969045,
                    2130969207,
                    2130969362,
                    2130969506
            };
}
