/*
 * Lets one object carry a target and one argument, fixed together with kind by its constructor,
 * and answer either of two callback interfaces. When AdStatusListener fires, the pair is wrapped
 * in a SwitchTask and posted to the UI thread of the activity it came from. Kinds 1, 2, 3 and 5
 * become SwitchTask kinds 5, 6, 8 and 10. onAcknowledgePurchaseResponse instead posts a
 * SettingsActivity$4$1 carrying the billing result and the purchase.
 */
package app.task;

import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import free.download.allvideodownloader.privatebrowser.activity.DownloadButtonClickListener;
import free.download.allvideodownloader.privatebrowser.activity.LinkCheckResultListener;
import free.download.allvideodownloader.privatebrowser.activity.SettingsActivity$4;
import free.download.allvideodownloader.privatebrowser.activity.SettingsActivity$4$1;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays ad and billing callbacks onto the UI thread.
 */
public final class CallbackTask implements GGIAdListener, AcknowledgePurchaseResponseListener {

    /**
     * kind decides which interface method applies to first and second:
     * kind 4 for the purchase response, and the rest for AdStatusListener.
     */
    public final Object first;
    /**
     * The value paired with first: a link list, a title string, an Intent or a Purchase, depending
     * on kind.
     */
    public final Object second;
    public final int kind;

    public CallbackTask(final SettingsActivity$4 activity, final Purchase purchase) {
        this.kind = 4;
        this.first = activity;
        this.second = purchase;
    }

    public CallbackTask(final LinkCheckResultListener activity, final CopyOnWriteArrayList copyOnWriteArrayList) {
        this.kind = 1;
        this.first = activity;
        this.second = copyOnWriteArrayList;
    }

    public CallbackTask(final LinkCheckResultListener activity, final ArrayList arrayList) {
        this.kind = 2;
        this.first = activity;
        this.second = arrayList;
    }

    public CallbackTask(final DownloadButtonClickListener listener, final String title) {
        this.kind = 3;
        this.first = listener;
        this.second = title;
    }

    public CallbackTask(final FragmentProgress fragmentProgress, final Intent intent) {
        this.kind = 5;
        this.first = fragmentProgress;
        this.second = intent;
    }

    @Override
    public void AdStatusListener(int i) {
        // The status value i is never read; each branch acts the same whatever its value.
        switch (kind) {
            case 1:
                LinkCheckResultListener activity = (LinkCheckResultListener) first;
                //noinspection unchecked
                CopyOnWriteArrayList<NVideoModel.LinksList> list = (CopyOnWriteArrayList<NVideoModel.LinksList>) second;
                // CopyOnWriteArrayList and ArrayList use separate kinds because SwitchTask has a
                // separate constructor for each list type.
                activity.activity.runOnUiThread(new SwitchTask(activity, list));
                return;
            case 2:
                LinkCheckResultListener activity1 = (LinkCheckResultListener) first;
                //noinspection unchecked
                ArrayList<NVideoModel.LinksList> list1 = (ArrayList<NVideoModel.LinksList>) second;
                activity1.activity.runOnUiThread(new SwitchTask(activity1, list1));
                return;
            case 3:
                DownloadButtonClickListener listener = (DownloadButtonClickListener) first;
                String path = (String) second;
                // The title held in second is passed on unchanged and becomes the d_title extra of
                // the link screen.
                listener.activity.runOnUiThread(new SwitchTask(listener, path));
                return;
            default:
                // Serves kind 5 from the FragmentProgress constructor.
                FragmentProgress fragment = (FragmentProgress) first;
                Intent intent = (Intent) second;
                // Skips posting when the fragment is detached (getActivity is null) or its
                // activity is finishing, so the Intent is dropped instead of being launched from a
                // dying screen.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().runOnUiThread(new SwitchTask(fragment, intent));
                    return;
                }
                return;
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
        SettingsActivity$4 activity = (SettingsActivity$4) first;
        Purchase purchase = (Purchase) this.second;
        // this$0 supplies the activity whose UI thread runs SettingsActivity$4$1, which receives
        // the billing result together with the stored purchase.
        activity.this$0.runOnUiThread(new SettingsActivity$4$1(activity, billingResult, purchase));
    }
}
