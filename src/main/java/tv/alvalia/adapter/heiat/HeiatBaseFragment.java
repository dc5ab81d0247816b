/*
 * Abstract fragment base whose subclasses receive up to three filter selections through
 * refreshList and updateData.
 */
package tv.alvalia.adapter.heiat;

import android.support.v4.app.Fragment;

import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

public abstract class  HeiatBaseFragment extends Fragment
{

	public abstract void refreshList(FilterItem selected, FilterItem selected2,FilterItem  selected3);
	public abstract void updateData(FilterItem selected, FilterItem selected2,FilterItem  selected3);
}
