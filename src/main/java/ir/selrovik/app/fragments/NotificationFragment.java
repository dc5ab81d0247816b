/*
 * Lists the notifications stored in the local database, or shows a no-messages page when there are
 * none, and opens NotificationActivity for a tapped item. The list is read once when the view is
 * created and read again only when NotificationActivity returns its changed result. While the
 * fragment is shown, MainActivity uses its other toolbar, and the normal one is restored on pause.
 */
package ir.selrovik.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.NotificationActivity;
import ir.selrovik.app.adapter.NotificationListAdapter;
import ir.selrovik.app.database.models.Notifications;
import ir.talbetro.customui.widget.NoDataPage;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class NotificationFragment extends Fragment {

    NotificationListAdapter adapter;
    ListView notificationList;
     NoDataPage noDataPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notifications, container, false);
        notificationList = (ListView) rootView.findViewById(R.id.list);
        noDataPage=(NoDataPage)rootView.findViewById(R.id.noDataPageSmall);

        noDataPage.setText(getString(R.string.no_massage));
        noDataPage.setIcon(R.string.icon_envelope_filled);
        noDataPage.hideButton();



        // Read from the database each time the view is created.
        List<Notifications> notificationses = Notifications.getAllNotification(getActivity());
        if (notificationses.size() > 0) {
            adapter = new NotificationListAdapter(getActivity(), notificationses);
            notificationList.setAdapter(adapter);
        } else {
            notificationList.setVisibility(View.GONE);
            noDataPage.setVisibility(View.VISIBLE);

        }

        // Passes the item's database id, taken from the adapter, marks the launch as coming from
        // the app and uses 109 as the request code.
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                intent.putExtra(NotificationActivity.INSERT_FROM_APP, true);
                intent.putExtra(NotificationActivity.ID, parent.getAdapter().getItemId(position));

                startActivityForResult(intent,109);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code NotificationActivity.CHANGHED reloads the list, and the request code is
        // not checked. It reloads only when an adapter exists, i.e. the list was non-empty when the
        // view was created.
        if(resultCode==NotificationActivity.CHANGHED)
            if(adapter!=null){
              List<Notifications> notificationses=Notifications.getAllNotification(getActivity());
               adapter=new NotificationListAdapter(getActivity(),notificationses);
                // The new adapter is notified and then set on the list, which then shows the
                // freshly read notifications.
                adapter.notifyDataSetChanged();
                notificationList.setAdapter(adapter);

            }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores MainActivity's normal toolbar, undoing the change made in onResume.
     */
    @Override
    public void onPause() {
        ((MainActivity)getActivity()).backToNormalToolbar();
        super.onPause();
    }

    /**
     * Switches MainActivity to its other toolbar while this list is visible.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).changeToolbar();
        super.onResume();
    }
}
