/*
 * Tab button handler that tells the status activity which tab to select, based on the action it
 * was built with.
 */
package app.listener;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.StatusForWaWabActivity;

// 定义一个名为StatusClickListener的公共类，实现View.OnClickListener接口
public final class StatusClickListener implements View.OnClickListener {
    // 定义一个int类型变量action
    public final int action;

    // 定义一个StatusForWaWabActivity类型的变量activity
    public final StatusForWaWabActivity activity;

    // 定义一个构造函数，接收一个StatusForWaWabActivity类型的参数activity和一个int类型的参数action
    public StatusClickListener(StatusForWaWabActivity activity, int action) {
        // The action is fixed at construction, so each tab button needs its own listener instance.
        this.action = action;
        this.activity = activity;
    }

    // 定义一个onClick函数，接收一个View类型的参数view
    @Override
    public final void onClick(View view) {
        // Only action 0 selects tab 0; every other value, including negatives, selects tab 1.
        switch(action) {
            case 0:
                // 如果action为0，则调用activity的selectTab函数，参数为0
                activity.selectTab(0);
                break;
            default:
                // 如果action不为0，则调用activity的selectTab函数，参数为1
                activity.selectTab(1);
                break;
        }
    }

}
