/*
 * Inflates a grid screen whose GridView is backed by a GalleryAdapter over the list from
 * getItems(), and feeds the host's action bar a fixed title, icon texts and button listeners
 * through the BaseFragment overrides. onAttach runs before onCreateView and stores the host as a
 * BaseActivity. If the fragment is recreated with a saved bundle, its "data" string is logged and
 * shown in a toast; otherwise only a log line is written.
 */
package tv.alvalia.sidekick;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

import tv.alvalia.adapter.GalleryAdapter;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.BaseFragment;
import tv.alvalia.base.IActionBarRightButtonClickListener;
import tv.alvalia.model.GalleryEntity;

public class GallerySubGrid extends BaseFragment{

	private ArrayList<GalleryEntity> items;
	private GridView gridView;
	private BaseActivity activity;
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view itself; the
		// container only supplies layout params.
		View v =inflater.inflate(R.layout.gallery_sub_grid, root,false);
	    
		if(savedInstanceState!=null){
        	Log.e("data is ", savedInstanceState.getString("data")+"");
        	Toast.makeText(getActivity(), "d :"+savedInstanceState.getString("data"), Toast.LENGTH_LONG).show()  ;
		}else{
        	Log.e("data is nulllllllll", "");
		}
		gridView = (GridView) v.findViewById(R.id.gridViewGallerySubGrid);
		// getItems() builds a new empty list on every call, so the grid is created with no cells
		// each time the view is inflated.
		GalleryAdapter adapter = new GalleryAdapter(getActivity(),getItems());
		gridView.setAdapter(adapter);
	    if(getView()==null)
	    Log.e("lllllllllllllllll", "");
	    // Only the back key is consumed, by returning true; every other key returns false and goes
	    // on to normal handling. Each key event reaching this listener shows a toast first,
	    // whatever the key.
	    v.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Toast.makeText(getActivity(),"back", Toast.LENGTH_LONG).show();
				if(keyCode==KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}

		});
		return v; 
	}
	/**
	 * Returns a fresh, empty list on every call; nothing here fills it.
	 */
	private ArrayList<GalleryEntity> getItems() {
		return new ArrayList<GalleryEntity>();
	}

	public static GallerySubGrid newInstance() {
		return new GallerySubGrid();
	}

	@Override
	public void onSelect(BaseActivity baseActivity) {
	}

	@Override
	public String getActionBarRightIconText() {
		return "r";
	}

	@Override
	public String getActionBarSecRightIconText() {
		return "r";
	}

	@Override
	public IActionBarRightButtonClickListener getActionBarRightButtonClickListener() {
		// The primary right button reuses the refresh listener supplied by BaseFragment.
		return getRightButtonRefreshListener();
	}

	@Override
	public IActionBarRightButtonClickListener getActionBarSecRightButtonClickListener() {
		// The second right button gets a listener whose click does nothing.
		return new IActionBarRightButtonClickListener() {
			
			@Override
			public void onClick(TextView rightButton) {
			}
		};
	}
	@Override
	public void dataUpdated() {	
	}

	@Override
	public String getActionBarTitle() {
		return "گالری تصاویر"; 
	}

	@Override
	public String getActionBarFullSubtitle() {
		return null;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		this.activity = (BaseActivity) activity;
	}
}
