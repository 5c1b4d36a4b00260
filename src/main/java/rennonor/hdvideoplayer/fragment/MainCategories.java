/*
 * Shows a spinner of video categories and, for the selected category, a MediaByCategory fragment
 * in the main layout. Categories come from CategoriesLoader through the activity's LoaderManager,
 * and once loaded they fill the spinner. The chosen spinner index is saved in preferences so it
 * can be restored the next time the categories are shown.
 */
package rennonor.hdvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;

import rennonor.hdvideoplayer.R;
import rennonor.hdvideoplayer.adapter.SpinnerAdapter;

import unnamed.CategoriesLoader;
import unnamed.FormatUtils;

public class MainCategories extends BaseFragment {

    /**
     * Fixed id taken from the class name, so re-creating the view reuses the same loader.
     */
    private static final int loaderId = "MainCategories".hashCode();
    private ArrayAdapter<String> spinnerAdapter;
    private Spinner spinner;

    private HashSet<String> categories = new HashSet<>();

    private LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallbacks = new LoaderManager.LoaderCallbacks() {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onCategoriesLoaded(loader, (HashSet<String>) data);
        }

        public void onCategoriesLoaded(Loader<HashSet<String>> loader, HashSet<String> data) {

            // A null result leaves the spinner and the stored set unchanged.
            if (data != null) {
                categories = data;
                populateCategories(data);
            }
        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return CategoriesLoader.create(MainCategories.this.getActivity().getApplicationContext());
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        // forceLoad starts a fresh load even when the loader already exists and holds data.
        getActivity().getLoaderManager().initLoader(loaderId, savedInstanceState, categoriesCallbacks).forceLoad();
        return view;
    }

    private void populateCategories(HashSet<String> data) {

        ArrayList<String> list=new ArrayList<>();
        // The localized "all" entry sits at index 0. The categories follow in HashSet iteration
        // order, which is unspecified.
        list.add(getString(R.string.all));
        for (String s:data)
            list.add(s);


        spinnerAdapter=new SpinnerAdapter(getActivity(),list.toArray(new String[0]),SpinnerAdapter.PageType.FOLDERS);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // The displayed text, including the "all" label, is passed as the category.
                MediaByCategory mediaByCategory = MediaByCategory.newInstance(item);
                showInMainLayout(mediaByCategory);
                // The saved index is what the next populateCategories call tries to restore.
                FormatUtils.saveIntPref(MainCategories.this.getActivity(), "SPINNER_POSITION_CATEGORIES", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A saved index beyond the current list falls back to 0. For example, a saved 5 with only
        // 3 entries selects the first entry.
        int position = FormatUtils.loadIntPref(MainCategories.this.getActivity(), "SPINNER_POSITION_CATEGORIES", 0);
        if (position < spinnerAdapter.getCount())
            spinner.setSelection(position);
        else spinner.setSelection(0);
    }
}
