/*
 * Calls ViewGroup.suppressLayout on any Android version, directly from Q on and through a guarded
 * attempt below Q.
 */
package ui.transition;

import android.os.Build;
import android.view.ViewGroup;

public class LayoutSuppressor {
    /**
     * Shared across all calls; once a NoSuchMethodError turns it false, pre-Q calls stop trying
     * and do nothing.
     */
    public static boolean suppressAvailable = true;

    // 定义一个静态方法suppressLayout，接收两个参数：ViewGroup viewGroup和boolean suppress
    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        // 如果Android版本大于等于Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 调用ViewGroup的suppressLayout方法，并传入suppress参数
            viewGroup.suppressLayout(suppress);
        } else if (suppressAvailable) {
            // Below Q the method may be absent at runtime, which the catch absorbs.
            try {
                // 否则，如果suppressAvailable为true，则调用ViewGroup的suppressLayout方法，并传入suppress参数
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                // 如果抛出NoSuchMethodError异常，则将suppressAvailable设置为false
                suppressAvailable = false;
            }
        }
    }
}
