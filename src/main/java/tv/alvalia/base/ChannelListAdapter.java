/*
 * Shows one row per Channel object. It uses the same channel_list_row layout, fonts and icon as
 * the category list, so both levels look alike when the fragment swaps adapters. getItem returns
 * the Channel itself. The fragment's click listener looks up its own channels field by the tapped
 * row position.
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
import tv.alvalia.model.Channel;

class ChannelListAdapter extends BaseAdapter {
	private List<Channel> channels;
	final SlidingMenuChannelsFragment fragment;

	ChannelListAdapter(SlidingMenuChannelsFragment slidingMenuChannelsFragment, List channelList) {
	        this.fragment = slidingMenuChannelsFragment;
		// Stored by reference. The fragment indexes its channels field with the row positions of
		// this adapter, so it passes that same list here.
		this.channels = channelList;

	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Channel getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id. No channel field is used, so ids carry no identity beyond
		// row order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		Channel channel = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		itemView = mInflater.inflate(R.layout.channel_list_row, parent, false);

		TextView text = ((TextView) itemView.findViewById(R.id.channelListRowText));
		Helper.getInstance().setPersianFont(fragment.getActivity(), text);
		// Only the name is shown. The link fields and the morelink flag are read later by the
		// fragment's click handling.
		text.setText(channel.name);

		TextView icon = ((TextView) itemView.findViewById(R.id.channelListRowIcon));
		Helper.getInstance().setCustomFont(fragment.getActivity(), icon);
		icon.setText(R.string.online_icon);

		TextView arrow = ((TextView) itemView.findViewById(R.id.channelListRowArrow));
		Helper.getInstance().setCustomFont(fragment.getActivity(), arrow);

		return itemView;
	}

}
