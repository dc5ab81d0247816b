/*
 * Lists the notifications returned by DataBaseAccess.getNotifications in a ListView. The adapter
 * reads the activity's notificationModels field on every call, so the list is refreshed by
 * assigning a fresh list to that field and calling notifyDataSetChanged. Tapping a row opens
 * NotificationActivity for its id with request code 1, and on return the list is reloaded so
 * viewed flags and deletions show. A long press hands the row id to Helper's delete confirmation,
 * whose deleted callback reloads the list the same way.
 */
package tv.alvalia.sidekick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.Date;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.NotificationModel;

public class NotificationListActivity extends AnalyticFragmentActivity
{
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
	 */
	private static final int              FAQ_UPDATE_INTERVAL = 24 * 60 * 60 * 1000;
	Dialog                                dialog;
	List<NotificationModel>               notificationModels;
	NotificationListActivity.NotificationListAdapter adapter;

	Date                                  now;

	/**
	 * Keeps a reference to the activity rather than a copy of its list, so each count or item
	 * lookup sees whichever list the field currently holds.
	 */
	static class NotificationListAdapter  extends BaseAdapter
	{
		final NotificationListActivity activity;

		NotificationListAdapter(NotificationListActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public int getCount()
		{
			return activity.notificationModels.size();
		}

		@Override
		public NotificationModel getItem(int position)
		{
			return activity.notificationModels.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Row ids are the models' database ids, not list positions.
			return getItem(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Fonts are set only when a row is inflated; a recycled view keeps the fonts it
			// already has.
			if (convertView == null)
			{
				LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.alvalia_notification_list_row, parent, false);

				Helper.getInstance().setCustomFont(activity, (TextView) convertView.findViewById(R.id.notificationListRowQuestionArrow));
				Helper.getInstance().setCustomFont(activity, (TextView) convertView.findViewById(R.id.notificationListRowQuestionIcon));
				Helper.getInstance().setPersianFont(activity, (TextView) convertView.findViewById(R.id.notificationListRowQuestionText));
				Helper.getInstance().setPersianFont(activity, (TextView) convertView.findViewById(R.id.notificationListItem_date));

			}

			NotificationModel notification = getItem(position);
			TextView question = (TextView) convertView.findViewById(R.id.notificationListRowQuestionText);

			// Texts over 40 characters are cut to their first 30: a 45-character text shows
			// characters 0 to 29, while a 40-character text is shown whole.
			if (notification.text.length() > 40)
			{
				question.setText(notification.text.substring(0, 30));
			}
			else
			{
				question.setText(notification.text);
			}

			TextView date = (TextView) convertView.findViewById(R.id.notificationListItem_date);
			date.setText("تاریخ دریافت: " + Helper.toPersianNumber(Helper.getPersianDateFromMillis(notification.date)));

			TextView icon = (TextView) convertView.findViewById(R.id.notificationListRowQuestionIcon);
			// Both branches set the icon because a recycled row still shows the icon of the row it
			// last displayed.
			if (notification.isViewed)
			{
				icon.setText(R.string.notification_viewed_icon);
			}
			else
			{
				icon.setText(R.string.notification_icon);
			}

			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);

		ListView notificationListList = (ListView) findViewById(R.id.notificationListList);

		notificationModels = DataBaseAccess.getInstance().getNotifications();

		adapter = new NotificationListAdapter(NotificationListActivity.this);
		notificationListList.setAdapter(adapter);
		notificationListList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				NotificationListActivity.NotificationListAdapter adapter1 = (NotificationListAdapter) adapterView.getAdapter();
				final NotificationModel item = adapter1.getItem(position);

				// The confirmation gets the database id of the pressed row; the list is reloaded
				// only once deleted is called.
				Helper.deleteNotificationMessage(NotificationListActivity.this, view, item.id, new IDeleteConfirm()
				{

					@Override
					public void deleted()
					{
						notificationModels = DataBaseAccess.getInstance().getNotifications();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}

				});

				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

		notificationListList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Request code 1 is the value onActivityResult checks before reloading.
				startActivityForResult(NotificationActivity.getIntent(NotificationListActivity.this, notificationModels.get(position).id),
						1);
				// Applied right after starting the screen so the new screen slides in from the
				// bottom instead of using the default transition.
				NotificationListActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked, so every return from the detail screen reloads the list from
		// the database.
		if (requestCode == 1)
		{
			notificationModels = DataBaseAccess.getInstance().getNotifications();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	private void doSearch()
	{
		// Only redraws the rows from the current list; nothing is filtered or reloaded.
		adapter.notifyDataSetChanged();
	}

	/**
	 * returns the adapter's item count
	 */
	private int refreshList()
	{
		int size = adapter.getCount();
		return size;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}
}
