/*
 * Dialog button listener whose behavior is chosen by a kind code, with shared static instances for
 * each calling screen. Every kind dismisses the dialog except 2 and 3, which leave it open.
 */
package app.listener;

import android.content.DialogInterface;

// 定义一个公共类，实现OnClickListener接口，用于监听对话框的点击事件
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    // 用于区分调用来源
    public final int kind;

    // 各调用来源共用的实例
    public static final DialogDismissListener bookmarkDismiss = new DialogDismissListener(0);

    /**
     * Each shared instance holds no state apart from its kind, so one instance can be attached to
     * any number of dialogs.
     */
    public static final DialogDismissListener historyDismiss = new DialogDismissListener(1);

    public static final DialogDismissListener mainFirst = new DialogDismissListener(2);

    public static final DialogDismissListener mainSecond = new DialogDismissListener(3);

    public static final DialogDismissListener settingsDismiss = new DialogDismissListener(4);

    public static final DialogDismissListener settingsDismissAlt = new DialogDismissListener(5);

    public static final DialogDismissListener fragmentDismiss = new DialogDismissListener(6);


    // 构造器，传入调用来源
    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    // 当对话框点击事件发生时，除主界面的两种外都执行dismiss()方法
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kinds 2 and 3 return without dismissing; any kind below 0 or above 5 takes the default
        // branch and dismisses.
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            case 2:
            case 3:
                // 主界面的对话框在这里不做处理
                break;
            case 4:
            case 5:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
