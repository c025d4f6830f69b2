/*
 * Shows a list of statuses as a three-column grid and opens the tapped one full screen.
 * onCreateView copies the list and its kind from the arguments into files and type, then hands
 * both to AdapterWaWaBStatus. The click listener maps the tapped position back into files and
 * calls openStatus. The type chooses both the target activity and the extra keys, so the adapter
 * and openStatus must see the same value.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoPlayerActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterWaWaBStatus;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;

import java.util.ArrayList;

/**
 * One tab of statuses as a grid, from the arguments "files_list" and "type_" ("image" or
 * "video"). A tap opens the status in the image viewer or the player, which offer to save it.
 */
public class WaWabFragment extends Fragment {
    /**
     * Replaced by the argument list before the adapter is built, so the adapter and the click
     * handler index the same list.
     */
    public ArrayList<WaWabModel> files = new ArrayList<>();
    /**
     * openStatus treats any value other than "image" as video.
     */
    public String type = "image";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wa_wab, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // The unchecked cast assumes the list was stored as an ArrayList of WaWabModel.
            files = (ArrayList<WaWabModel>) args.getSerializable("files_list");
            type = args.getString("type_");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A span count of 3 puts three statuses on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        AdapterWaWaBStatus adapter = new AdapterWaWaBStatus(getActivity(), files, type);
        adapter.setOnItemClickListener(new AdapterWaWaBStatus.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // -1 is the no-position value of a row being removed.
                if (position != -1) {
                    openStatus(files.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Images go to ImageViewerActivity (file_uri, file_name), videos to VideoPlayerActivity
     * (filePath, fileName); the type "status" makes both read the URI and offer saving.
     */
    public final void openStatus(WaWabModel model) {
        Intent intent;
        // The check is equals, not equalsIgnoreCase, so only the exact lowercase "image" opens the
        // image viewer.
        if (type.equals("image")) {
            intent = new Intent(getActivity(), ImageViewerActivity.class);
            intent.putExtra("file_uri", model.getFileUri());
            intent.putExtra("file_name", model.getFileName());
        } else {
            intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("filePath", model.getFileUri());
            intent.putExtra("fileName", model.getFileName());
        }
        intent.putExtra("type_", "status");
        // startActivity needs the fragment to be attached, as does getActivity above.
        startActivity(intent);
    }
}
