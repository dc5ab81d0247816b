/*
 * Runs a two-level menu inside one ListView. It first lists channel categories. Tapping a category
 * slides in that category's channels and reveals a back header. Tapping a channel either starts
 * its stream at once or, when the channel has the morelink flag, opens a dialog of quality
 * options. Each level switch replaces the adapter, the click listener and the back header's
 * visibility together, and the channels field holds the list the channel level indexes into.
 */
package tv.alvalia.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.model.Channel;

public class SlidingMenuChannelsFragment extends SlidingMenuSubFragment {
	private static final String MX_PLAYER_ON_BAZAAR_LINK = "http://cafebazaar.ir/app/com.mxtech.videoplayer.ad/";
	/**
	 * Null until a category is tapped. The channel listener and showSelectorPopup index it by
	 * row position, so it must be the same list the ChannelListAdapter shows.
	 */
	List<Channel> channels;
	/**
	 * Click listener for the channel level. It is built once in onCreateView and installed each
	 * time a category is opened.
	 */
	AdapterView.OnItemClickListener channel;
	/**
	 * Click listener for the category level. It is installed at start and restored by the back
	 * header.
	 */
	AdapterView.OnItemClickListener cat;

	@Override
	protected CharSequence getHeaderText() {
		return getString(R.string.broadcasting);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.sliding_menu_channels, container, false);

		final LinearLayout backLayout = ((LinearLayout) root.findViewById(R.id.slidingMenuSubHeaderRoot));
		final TextView arrow = ((TextView) root.findViewById(R.id.slidingMenuSubHeaderArrow));
		arrow.setText(R.string.back_icon);
		Helper.getInstance().setCustomFont(getActivity(), arrow);

		final TextView header = ((TextView) root.findViewById(R.id.slidingMenuSubHeaderText));
		Helper.getInstance().setPersianFont(getActivity(), header);

		// Hidden at first because the first level shown is the category list.
		backLayout.setVisibility(View.GONE);

		final ListView channelListView = (ListView) root.findViewById(R.id.slidingMenuChannelsList);


		Helper.getChannelsCat();
		List<String> channelsCat = Helper.getChannelsCat();
		channelListView.setAdapter(new CategoryListAdapter(SlidingMenuChannelsFragment.this, channelsCat));


		channel = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Channel channel = channels.get(position);
				// A channel with morelink set goes through the quality dialog instead of its
				// default stream.
				if (channels.get(position).morelink) {
					Log.d("ChannelMenu", "sohow popup");
					showSelectorPopup(position);
				} else {
					Log.d("ChannelMenu", "not shop pupo");
					try {
						// The stream start is logged only after startActivity returns. If no
						// activity handles the intent, the exception skips that log and records a
						// player-not-found event instead. Nothing is shown to the user from this
						// handler.
						startActivity(Helper.getStreamingIntent(channel));
						Helper.analyticLogStreamStart(getActivity(), channel);
					} catch (ActivityNotFoundException e) {
						Helper.analyticLogPlayerNotFound(getActivity(), channel);

					}
				}
			}
		};

		cat = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right);
				anim.setDuration(500);
				channelListView.startAnimation(anim);

				// Categories are 1-based for Helper.getChannels. Tapping the first row (position
				// 0) loads category 1, and the result replaces the fresh list assigned first.
				channels = new ArrayList<Channel>();
				channels = Helper.getChannels(position + 1);

				channelListView.setAdapter(new ChannelListAdapter(SlidingMenuChannelsFragment.this, channels));
				backLayout.setVisibility(View.VISIBLE);
				channelListView.setOnItemClickListener(channel);
				// A new back listener is set on every category tap, replacing the previous one on
				// the same header.
				backLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_back_to_left);
						animation.setDuration(500);
						channelListView.startAnimation(animation);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The category adapter goes back only when the slide-out ends, so
								// the channel rows stay visible during it. The list then slides in
								// again from the right.
								List<String> channelsCat = Helper.getChannelsCat();
								channelListView.setAdapter(new CategoryListAdapter(SlidingMenuChannelsFragment.this, channelsCat));
								Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right);
								anim.setDuration(500);
								channelListView.startAnimation(anim);

							}
						});
						// These two steps take effect right away rather than at the end of the
						// animation.
						backLayout.setVisibility(View.GONE);
						channelListView.setOnItemClickListener(cat);
					}
				});
				channelListView.setOnItemClickListener(channel);
			}
		};
		// The list starts at the category level.
		channelListView.setOnItemClickListener(cat);

		return root;
	}

	/**
	 * Expects channels to be loaded and position to be a valid index in it, since every slot is
	 * read through channels.get(position).
	 */
	public void showSelectorPopup(final int position) {
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.quility_selector);
		dialog.setTitle("کیفیت مورد نیاز برای پخش :");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}
		});
		final ListView qualityListView = (ListView) dialog.findViewById(R.id.quilty_list);

		final TextView qualityHeader = ((TextView) dialog.findViewById(R.id.title_quality));
		Helper.getInstance().setPersianFont(getActivity(), qualityHeader);

		// each row holds a quality title and its stream link
		final ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();

		// Each of the five link slots adds a row only when its title is non-null and non-empty;
		// the link itself is not checked. For example, with titles only in slots 1 and 3, the list
		// holds two rows and row 1 carries link3.
		if (channels.get(position).link1title != null && !channels.get(position).link1title.isEmpty()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(channels.get(position).link1title);
			row.add(channels.get(position).link1);
			list.add(row);
		}
		if (channels.get(position).link2title != null && !channels.get(position).link2title.isEmpty()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(channels.get(position).link2title);
			row.add(channels.get(position).link2);
			list.add(row);
		}
		if (channels.get(position).link3title != null && !channels.get(position).link3title.isEmpty()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(channels.get(position).link3title);
			row.add(channels.get(position).link3);
			list.add(row);

		}
		if (channels.get(position).link4title != null && !channels.get(position).link4title.isEmpty()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(channels.get(position).link4title);
			row.add(channels.get(position).link4);
			list.add(row);

		}
		Log.d("ChannelMenu", "" + channels.get(position).link5title);
		if (channels.get(position).link5title != null && !channels.get(position).link5title.isEmpty()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(channels.get(position).link5title);
			row.add(channels.get(position).link5);
			list.add(row);

		}
		Log.d("ChannelMenu", list.size() + "");
		// Row order follows slot order, so a tapped row's position is its index in list.
		qualityListView.setAdapter(new QualityListAdapter(SlidingMenuChannelsFragment.this, list));
		qualityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
				// Index 1 of the row is the stream link; index 0 is the title the adapter
				// displays.
				Log.d("QualityMenu", list.get(row).get(1));
				try {
					// Uses the String overload of getStreamingIntent and logs like a direct
					// channel tap: a start event on success, player-not-found when no activity can
					// handle the intent.
					startActivity(Helper.getStreamingIntent(list.get(row).get(1)));
					Helper.analyticLogStreamStart(getActivity(), list.get(row).get(1));
				} catch (ActivityNotFoundException e) {
					Helper.analyticLogPlayerNotFound(getActivity(), list.get(row).get(1));
				}
			}
		});
		// Built fresh on each call, so its rows always reflect the channel's current link fields.
		dialog.show();

	}
}
