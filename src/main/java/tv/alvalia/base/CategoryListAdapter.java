/*
 * Adapts a list of category name strings into list rows for the channels fragment. Each row uses
 * the channel_list_row layout and shows the name in the Persian font. It also shows an online icon
 * glyph and an arrow, both in the custom font. getView takes the inflater and both fonts from the
 * owning fragment's activity.
 */
package tv.alvalia.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import tv.alvalia.Helper;

class CategoryListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, and row positions index straight into it.
	 */
	List<String> items;
	final SlidingMenuChannelsFragment fragment;

	public CategoryListAdapter(SlidingMenuChannelsFragment slidingMenuChannelsFragment, List items) {
		this.fragment = slidingMenuChannelsFragment;
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id names the same category only while the list
		// stays unchanged.
		return position;
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so the row gets layout params from the list but is
		// added to it only by the list itself.
		View itemView = mInflater.inflate(R.layout.channel_list_row, parent, false);

		TextView text = ((TextView) itemView.findViewById(R.id.channelListRowText));
		Helper.getInstance().setPersianFont(fragment.getActivity(), text);
		text.setText(items.get(position));

		TextView icon = ((TextView) itemView.findViewById(R.id.channelListRowIcon));
		Helper.getInstance().setCustomFont(fragment.getActivity(), icon);
		icon.setText(R.string.online_icon);

		TextView arrow = ((TextView) itemView.findViewById(R.id.channelListRowArrow));
		Helper.getInstance().setCustomFont(fragment.getActivity(), arrow);

		return itemView;
	}
}
