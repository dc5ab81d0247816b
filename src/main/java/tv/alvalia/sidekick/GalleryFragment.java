/*
 * Shows every gallery record read from the local database as a grid, and opens a detail screen for
 * the tapped one. onCreateView inflates the layout and wires a button that starts the
 * picture-sending screen. It then loads the list into the items field and hands that same list to
 * the adapter, so a grid position indexes both. The item click listener serializes the chosen
 * entity under the key "data", which GalleryItemActivity reads back. Both right action-bar slots
 * show the refresh icon, and the first one is wired to the base class's refresh listener.
 */
package tv.alvalia.sidekick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.adapter.GalleryAdapter;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.BaseFragment;
import tv.alvalia.base.IActionBarRightButtonClickListener;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.GalleryEntity;

public class GalleryFragment extends BaseFragment {

    View view;

    private GridView gridView;
    TextView sendpicture ;
    TextView uploadicon;
    private BaseActivity activity;
    List<GalleryEntity> items = new ArrayList<GalleryEntity>(); ;

    @Override
    public void dataUpdated() {

    }

    @Override
    public void onSelect(BaseActivity target) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gallery, container, false);
        gridView = (GridView) view.findViewById(R.id.gridViewGallery);
        sendpicture = (TextView) view.findViewById(R.id.sendpicture);
        uploadicon = (TextView) view.findViewById(R.id.uploadicon);
        Helper.getInstance().setPersianFont(getActivity(), sendpicture);
        Helper.getInstance().setGalleryFont(getActivity(), uploadicon);
        sendpicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SendInstaPicture.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);

            }
        });
        // Loaded each time the view is created. The adapter gets this same list object, which
        // keeps a grid index i valid for items.get(i) in the click listener below.
        items = DataBaseAccess.getInstance().getAllGalleries();

        GalleryAdapter adapter = new GalleryAdapter(getActivity(), items);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), GalleryItemActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires the entity to be Serializable. GalleryItemActivity
                // reads it back with the same key "data".
                bundle.putSerializable("data", items.get(i));
                intent.putExtras(bundle);
                startActivity(intent);
                // Slides the detail screen in. GalleryItemActivity.onBackPressed plays its own
                // pair of animations when leaving.
                getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });

        return view;
    }

    @Override
    public String getActionBarRightIconText() {
        // Both right slots show the same refresh icon text. The second slot's listener, below,
        // does nothing on click.
        return getString(R.string.refresh_fontawesome_icon);
    }

    @Override
    public String getActionBarSecRightIconText() {
        return getString(R.string.refresh_fontawesome_icon);
    }

    @Override
    public IActionBarRightButtonClickListener getActionBarRightButtonClickListener() {
        return getRightButtonRefreshListener();
    }

    @Override
    public IActionBarRightButtonClickListener getActionBarSecRightButtonClickListener() {
        return new IActionBarRightButtonClickListener() {
            @Override
            public void onClick(TextView view) {

            }
        };
    }

    @Override
    public String getActionBarTitle() {
        return "اینستا هیات";
    }

    @Override
    public String getActionBarFullSubtitle() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }
}
