/*
 * Switches MyStatuesActivity between its two tabs: mode 0 shows tab 0, and any other mode shows
 * tab 1.
 */
package app.listener;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.MyStatuesActivity;

public final class StatusTabClickListener implements View.OnClickListener {
    public final MyStatuesActivity activity;
    public final int mode;

    public StatusTabClickListener(MyStatuesActivity myStatuesActivity, int i) {
        this.mode = i;
        this.activity = myStatuesActivity;
    }

    /**
     * Only 0 is tested, so a listener built with 1, 2 or any other nonzero mode selects tab 1.
     */
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MyStatuesActivity myStatuesActivity = this.activity;
                myStatuesActivity.showTab(0);
                return;
            default:
                MyStatuesActivity myStatuesActivity2 = this.activity;
                myStatuesActivity2.showTab(1);
                return;
        }
    }
}
