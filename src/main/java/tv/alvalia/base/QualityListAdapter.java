/*
 * Lists stream quality choices for the selector dialog. Each row shows element 0, the title, of
 * one inner list in the Persian font using quilty_list_row. Element 1, the link, is never read
 * here. The dialog's click listener reads it by the same row position.
 */
package tv.alvalia.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

import tv.alvalia.Helper;

class QualityListAdapter extends BaseAdapter {


	final SlidingMenuChannelsFragment fragment;

	private LayoutInflater mInflater;

	public QualityListAdapter(SlidingMenuChannelsFragment slidingMenuChannelsFragment,
			ArrayList<ArrayList<String>> list) {
		this.fragment = slidingMenuChannelsFragment;
		// Replaces the empty list from the field initializer. That initializer runs before this
		// constructor body even though it appears below.
		this.listitems = list;
	}

	ArrayList<ArrayList<String>> listitems = new ArrayList<ArrayList<String>>();

	@Override
	public int getCount() {
		return listitems.size();
	}

	public Object getItem(int position) {
		// Returns only the title string, not the inner row list, so the link at index 1 is not
		// reachable through getItem.
		return listitems.get(position).get(0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View itemView;
		// A recycled row is reused when the list offers one. The title is set on both paths, so a
		// reused row never keeps a previous title.
		if (convertView == null) {
			itemView = mInflater.inflate(R.layout.quilty_list_row, parent, false);
		} else {
			itemView = convertView;
		}

		final TextView altTextView = (TextView) itemView.findViewById(R.id.quility_title);
		altTextView.setText(listitems.get(position).get(0));
		Helper.getInstance().setPersianFont(fragment.getActivity(), altTextView);
		return itemView;
	}
}
