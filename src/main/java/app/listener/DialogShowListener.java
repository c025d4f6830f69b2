/*
 * Recolors an AlertDialog's buttons once the dialog is shown, the point at which its buttons exist
 * for getButton, and the kind code picks which buttons and colors. The androidx constructor stores
 * its dialog with the caller's kind, the framework constructor fixes kind 5, and onShow casts the
 * stored object back according to kind.
 */
package app.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

// 定义一个实现OnShowListener接口的公开类DialogShowListener
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object dialog;
    
    // 包装androidx的AlertDialog，kind用于区分调用来源
    public DialogShowListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        
        // Every branch stores the same dialog, so kind only matters in onShow. An androidx dialog
        // must come with a kind from 0 to 4, since any other kind reaches the default branch,
        // whose cast to the framework AlertDialog fails.
        switch (kind) {
            case 1:
            case 2:
            case 3: {
                this.dialog = dialog;
                break;
            }
            default:{
                this.dialog = dialog;
            }
        }
    }
    
    public DialogShowListener(android.app.AlertDialog dialog) {
        this.kind = 5;
        this.dialog = dialog;
    }
    @Override
    // 实现onShow方法，当对话框显示时，设置按钮的颜色
    public final void onShow(DialogInterface dialogInterface) {
        // Kinds 0 to 3 are identical: the positive button (-1) and the negative button (-2) each
        // get their own color.
        switch (kind) {
            case 0: {
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                alertDialog.getButton(-1).setTextColor(-16777216);
                alertDialog.getButton(-2).setTextColor(-12303292);
                break;
            }
            case 1: {
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                alertDialog.getButton(-1).setTextColor(-16777216);
                alertDialog.getButton(-2).setTextColor(-12303292);
                break;
            }
            case 2: {
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                alertDialog.getButton(-1).setTextColor(-16777216);
                alertDialog.getButton(-2).setTextColor(-12303292);
                break;
            }
            case 3: {
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                alertDialog.getButton(-1).setTextColor(-16777216);
                alertDialog.getButton(-2).setTextColor(-12303292);
                break;
            }
            // Kind 4 gives the negative button the same color as the positive one.
            case 4: {
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                alertDialog.getButton(-1).setTextColor(-16777216);
                alertDialog.getButton(-2).setTextColor(-16777216);
                break;
            }
            // Kind 5 also colors the neutral button (-3) to match the negative one.
            default: {
                android.app.AlertDialog alertDialog = (android.app.AlertDialog) this.dialog;
                alertDialog.getButton(-1).setTextColor(-16777216);
                alertDialog.getButton(-2).setTextColor(-12303292);
                alertDialog.getButton(-3).setTextColor(-12303292);
            }
        }
        
    }
}
