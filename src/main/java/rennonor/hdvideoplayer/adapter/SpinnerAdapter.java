/*
 * Array adapter for a spinner of strings that builds the closed view and the drop-down rows from
 * separate layouts, each showing the item text in the view with id text. A new view is inflated on
 * every call, so the recycled view passed in is not reused. The PageType given to the constructor
 * is kept with the adapter.
 */
package rennonor.hdvideoplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import rennonor.hdvideoplayer.R;

public class SpinnerAdapter extends ArrayAdapter<String>
{

	@SuppressLint("WrongConstant")
	private LayoutInflater inflater;

	private Context context;

	/**
	 * These are static so they can be passed to the super constructor. The closed spinner uses
	 * layout and the open list uses dropDownLayout.
	 */
	private static int layout = R.layout.simple_spinner_item;
	private static int dropDownLayout = R.layout.simple_spinner_dropdown_item;
	private PageType pageType;

	@SuppressLint("WrongConstant")
	public SpinnerAdapter(Context context, String[] list, PageType pageType)
	{

		super(context, layout, list);
		this.context = context;
		this.pageType = pageType;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View cview, ViewGroup parent)
	{
		return createItemView(dropDownLayout, position, cview, parent);
	}


	@Override
	public View getView(int position, View cview, ViewGroup parent)
	{

		return createItemView(layout, position, cview, parent);
	}

	public View createItemView(int layout, int position, View cview, ViewGroup parent)
	{

		// Passing parent with attachToRoot false gives the row the parent's layout params without
		// adding it to the parent. The cview argument is ignored.
		View list = inflater.inflate(layout, parent, false);

		TextView name = (TextView)list.findViewById(R.id.text);
		name.setText(getItem(position));
		return list;
	}

	public enum PageType
	{
		FAVORITE,FOLDERS,VIDEOS
	}


}
