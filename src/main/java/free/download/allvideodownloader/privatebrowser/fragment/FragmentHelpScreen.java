/*
 * Builds one help page by reading the page index from the arguments and using it to pick the image
 * from PAGE_IMAGES and the title and text from the help_titles and help_texts arrays, so all three
 * must list the same pages in the same order.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import free.download.allvideodownloader.privatebrowser.R;

/**
 * One page of the help carousel; the argument "int_data" (0 to 3) picks the page.
 */
public class FragmentHelpScreen extends Fragment {

    /**
     * Indexed by the page argument, so an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] PAGE_IMAGES = {R.drawable.imh_p_hui_search, R.drawable.ic_play, R.drawable.icon_download, R.drawable.finished_icon};

    /**
     * The system needs this empty constructor to recreate the fragment, which is why the page
     * travels in the arguments.
     */
    public FragmentHelpScreen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_screen, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, and a missing
        // "int_data" key yields 0, the first page.
        int page = requireArguments().getInt("int_data");
        ((ImageView) view.findViewById(R.id.imgHelp)).setImageResource(PAGE_IMAGES[page]);
        ((TextView) view.findViewById(R.id.txtHelpTitle)).setText(getResources().getStringArray(R.array.help_titles)[page]);
        ((TextView) view.findViewById(R.id.txtHelpText)).setText(getResources().getStringArray(R.array.help_texts)[page]);
        return view;
    }
}
