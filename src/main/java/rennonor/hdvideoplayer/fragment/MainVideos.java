/*
 * Shows the video list under a sort spinner whose entries come from the entries_sort array. Each
 * selection replaces the mainLayout container with VideosBySort.forPosition for that index and
 * stores the index in preferences, and creating the view restores the stored index.
 */
package rennonor.hdvideoplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.adapter.SpinnerAdapter;

import unnamed.FormatUtils;

public class MainVideos extends BaseFragment {

    private Spinner sortSpinner;
    private ArrayAdapter<String> sortAdapter;

    private static final int categoriesCode = "MainCategories".hashCode();

    @Override
    protected void showInContainer(Fragment f) {
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, f).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        initSpinner(v);
        return v;
    }

    private void initSpinner(View v) {
        sortSpinner = (Spinner) v.findViewById(R.id.spinner);
        sortAdapter = new SpinnerAdapter(getActivity(), getResources().getStringArray(R.array.entries_sort),
                SpinnerAdapter.PageType.VIDEOS);
        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The spinner index alone picks the sort, and the index is saved after the new
                // list is placed.
                showInMainLayout(VideosBySort.forPosition(pos));
                FormatUtils.putInt(getActivity(), "SPINNER_POSITION_SORT", pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A stored index beyond the sort entries falls back to 0, for example a saved 5 when the
        // array has only 4 entries; the selection listener then loads the matching list.
        int position = FormatUtils.getInt(getActivity(), "SPINNER_POSITION_SORT", 0);
        if (position < sortAdapter.getCount()) {
            sortSpinner.setSelection(position);
        } else {
            sortSpinner.setSelection(0);
        }
    }
}
