/*
 * View click listener that dismisses its Dialog; the kind value is stored, but every branch does
 * the same thing, so any kind gives the same result.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

// 定义一个公共类DialogDismissClickListener，实现View.OnClickListener接口
public final class DialogDismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    public DialogDismissClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    // 定义onClick方法，当点击按钮时调用
    @Override
    public final void onClick(View view) {

        // Unknown kinds fall to default, which also dismisses.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();

        }
    }
}
