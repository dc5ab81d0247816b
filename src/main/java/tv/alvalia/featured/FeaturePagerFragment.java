/*
 * One carousel page showing a program's image at a given starting scale. A tap opens that program
 * through BaseActivity. The program's id is saved with the fragment's state, so a fragment rebuilt
 * by the system reloads its program from the database.
 */
package tv.alvalia.featured;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.seyyedezeynab.selrovik.R;

import net.beltevia.android.simpleinfinitecarousel.PagerLinearLayout;

import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;

public class FeaturePagerFragment extends Fragment {

	private float scale;
	Program program;

	/**
	 * Needed for the system to rebuild the fragment from saved state; program then comes back from
	 * the saved id.
	 */
	public FeaturePagerFragment() {
	}

	public FeaturePagerFragment(Program program, float scale) {
		this.program = program;
		this.scale = scale;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container, no view is made.
		if (container == null) {
			return null;
		}
		
		// restore the program when the fragment is recreated from saved state
		if (program == null && savedInstanceState != null && savedInstanceState.containsKey("programId")) {
			
			program = DataBaseAccess.getInstance().findProgram(savedInstanceState.getInt("programId"), false);
			
		}
		
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.feature_view_pager_item, container, false);

		PagerLinearLayout pagerLayout = (PagerLinearLayout) l.findViewById(R.id.root);
		pagerLayout.setScaleBoth(scale);
		// Tablets load the larger image.
		String imgUrl = Helper.isTablet(getResources()) ? program.getBigImageUrl() : program.getImageUrl();
		Helper.configureCacheableImage(getActivity(), (ImageView) l.findViewById(R.id.featuredImage), imgUrl, null,null);

		l.findViewById(R.id.featuredImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).selectProgram(program, false, true);
			}
		});
		

		return l;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// The id saved here is what onCreateView reads back under the same key.
		if (outState!=null && program!=null) {
			outState.putInt("programId", program.id);
		}
		super.onSaveInstanceState(outState);
	}
}
