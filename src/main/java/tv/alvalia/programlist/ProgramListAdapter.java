/*
 * Adapts a map from date label to program list into a sectioned list: each key becomes a header
 * and each program a row. Section indices map to keys through an array copied from the map's key
 * order in the constructor, and every getter resolves the section through it. Rows reuse views via
 * a Holder stored as the view's tag. The Holder also acts as the alarm button container for
 * Helper, and switching an alarm on notifies the optional listener.
 */
package tv.alvalia.programlist;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SectionedBaseAdapter;

import ir.seyyedezeynab.selrovik.R;

import java.util.LinkedHashMap;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.alarm.IAlarmChooserButtonContainer;
import tv.alvalia.model.Program;

public class ProgramListAdapter extends SectionedBaseAdapter {

	/**
	 * Keys in LinkedHashMap insertion order, captured once; keys added to the map later get no
	 * section.
	 */
	private String[] dates;
	private Context context;
	private boolean showChannelInfo;
	private LinkedHashMap<String, List<Program>> programs;
	/**
	 * May be null; it is called only when an alarm is switched on.
	 */
	IAlarmSetListener alarmSetListener;

	public interface IAlarmSetListener {
		public void onAlarmSet();
	}

	public ProgramListAdapter(Context context,
			LinkedHashMap<String, List<Program>> programs,
			boolean showChannelInfo, IAlarmSetListener listener) {
		this.context = context;
		this.programs = programs;
		this.showChannelInfo = showChannelInfo;
		alarmSetListener = listener;
		// The array is sized to the key count before toArray fills it in place.
		dates = new String[programs.size()];
		programs.keySet().toArray(dates);
	}

	@Override
	public Program getItem(int section, int position) {

		return programs.get(dates[section]).get(position);
	}

	@Override
	public long getItemId(int section, int position) {

		// Combines section and row, e.g. section 2, row 5 gives 2005; ids stay distinct only while
		// each section has fewer than 1000 rows.
		return (section * 1000 + position);
	}

	@Override
	public int getSectionCount() {

		return dates.length;
	}

	@Override
	public int getCountForSection(int section) {

		return programs.get(dates[section]).size();
	}

	/**
	 * Holds a row's views and the popup from the last alarm click, so Helper can update the alarm
	 * button and mark through the IAlarmChooserButtonContainer methods.
	 */
	class Holder implements IAlarmChooserButtonContainer {
		TextView title;
		TextView description;
		View featuredMark, alarmMark;
		ImageView thumbnail, thumbnailCover;
		TextView alarmIcon, alarmText;
		View alarmContainer;
		PopupWindow window;
		private Context context;

		Holder(Context context) {
			this.context = context;
		}

		@Override
		public PopupWindow getPopupWindow() {
			return window;
		}

		@Override
		public void onAfterAlarmStateChanged(boolean alarmActivated) {
			// Switching an alarm on shows the mark and fires the listener; switching it off only
			// hides the mark.
			if (alarmActivated) {
				alarmMark.setVisibility(View.VISIBLE);
				if (alarmSetListener != null)
					alarmSetListener.onAlarmSet();
			} else
				alarmMark.setVisibility(View.GONE);
		}

		@Override
		public TextView getAlarmButtonIcon() {
			return alarmIcon;
		}

		@Override
		public TextView getAlarmButtonText() {
			return alarmText;
		}

		@Override
		public View getAlarmButtonContainer() {
			return alarmContainer;
		}

		@Override
		public Context getContext() {
			return context;
		}
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		Holder holder;

		// A new row view is inflated and its child views, fonts and Holder are set up once;
		// recycled rows skip this and read the Holder from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.program_list_row, parent,
					false);

			holder = new Holder(context);
			holder.description = (TextView) convertView
					.findViewById(R.id.programListRowDescription);
			holder.title = (TextView) convertView
					.findViewById(R.id.programListRowTitleText);
			holder.featuredMark = convertView
					.findViewById(R.id.programListRowFeaturedMark);
			holder.alarmMark = convertView
					.findViewById(R.id.programListRowAlarmMark);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.programListRowThumbnail);
			holder.thumbnailCover = (ImageView) convertView
					.findViewById(R.id.programListRowThumbnailCover);
			holder.alarmContainer = convertView
					.findViewById(R.id.programListRowAlarmContainer);
			holder.alarmIcon = (TextView) convertView
					.findViewById(R.id.programListRowAlarmIcon);
			holder.alarmText = (TextView) convertView
					.findViewById(R.id.programListRowAlarmText);

			Helper.getInstance().setPersianFont(context, holder.description);
			Helper.getInstance().setPersianFont(context, holder.title);
			Helper.getInstance().setCustomFont(context, holder.alarmIcon);
			Helper.getInstance().setPersianFont(context, holder.alarmText);
			Helper.getInstance().setCustomFont(context,
					(TextView) convertView.findViewById(R.id.programListRowArrow));
			Helper.getInstance().setCustomFont(context,
					(TextView) convertView.findViewById(R.id.programListRowIcon));

			// Before Jelly Bean, the selector background is applied in code.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				StateListDrawable bgSelector = (StateListDrawable) convertView
						.getResources().getDrawable(R.drawable.list_row_bg_selector);

				convertView.setBackgroundDrawable(bgSelector);
			}

			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		final Program item = getItem(section, position);
		String thumbnailUrl = item.getThumbnailUrl();

		// Without a URL, the thumbnail is hidden but keeps its space (INVISIBLE) and the cover
		// shows the no-photo image. With a URL, the image loads with that placeholder under the
		// list cover frame.
		if (thumbnailUrl == null || thumbnailUrl.trim().equals("")) {
			holder.thumbnail.setVisibility(View.INVISIBLE);
			holder.thumbnailCover.setImageResource(R.drawable.no_photo_list);
		} else {
			Helper.configureCacheableImage(context, holder.thumbnail,
					thumbnailUrl, R.drawable.no_photo_list, null);

			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.thumbnailCover.setImageResource(R.drawable.list_cover_photo);
		}

		holder.description.setText(getDescription(item));
		holder.title.setText(item.getTitle());

		if (item.featured)
			holder.featuredMark.setVisibility(View.VISIBLE);
		else
			holder.featuredMark.setVisibility(View.INVISIBLE);

		// Runs on every bind so a recycled row shows this program's alarm state, not the previous
		// one's.
		Helper.fixAlarmButtonState(holder, item, null);

		final Holder finalHolder = holder;
		// The click listener is replaced on each bind so it captures this row's program;
		// finalHolder exists because the anonymous class can capture only a final local.
		holder.alarmContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The returned popup is kept in the Holder, where getPopupWindow hands it back to
				// Helper.
				finalHolder.window = Helper.alarmButtonClick(finalHolder,
						item, null, v.getRootView());
			}
		});

		return convertView;
	}

	private String getDescription(Program item) {

		// With channel info on, the format takes air time and channel name; otherwise it takes the
		// air time alone.
		return showChannelInfo ? context.getString(
				R.string.program_list_description_with_channel,
				item.getAirTime(true), item.channelName) : context
				.getString(R.string.program_list_description,
						item.getAirTime(true));
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		// A header view is inflated only when none is recycled; its text and font are set on every
		// call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.feature_list_row_separator,
					parent, false);
		}

		TextView header = (TextView) convertView
				.findViewById(R.id.dateSeparator);
		header.setText(dates[section]);
		Helper.getInstance().setPersianFont(context, header);

		return convertView;
	}
}
