/*
 * A Runnable that writes a precomputed length string into one row of the progress list, reaching
 * the fragment through the adapter; the holder must be a FragmentProgress.DownloadViewHolder,
 * since run casts it.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a computed duration in a row's length label. The update is skipped once the fragment's
 * activity is gone or finishing.
 */
public class LengthTextTask implements Runnable {
    public final FragmentProgress.AdapterProgressList adapter;
    public final RecyclerView.ViewHolder holder;
    public final String lengthText;
     public LengthTextTask(FragmentProgress.AdapterProgressList adapter, RecyclerView.ViewHolder holder, String lengthText) {
        this.adapter = adapter;
        this.holder = holder;
        this.lengthText = lengthText;

    }
    @Override
    public void run() {
        // Because the runnable may run after it was posted, both checks keep it from touching
        // views of an activity that is gone or closing.
        if(adapter.fragment.getActivity()==null){
            return;
        }else if(adapter.fragment.getActivity().isFinishing()){
            return;
        }else {
            ((FragmentProgress.DownloadViewHolder)holder).lengthText.setVisibility(View.VISIBLE);
            ((FragmentProgress.DownloadViewHolder)holder).lengthText.setText(String.valueOf(lengthText));
        }
    }
}
