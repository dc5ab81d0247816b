/*
 * Adds a third action-bar button, which BaseActivity.selectTab reads for VirtualHeiatFragment.
 */
package tv.alvalia.base;

public abstract class MyBaseFragment extends BaseFragment {

	public abstract String	getActionBarThirdRightIconText();
	
	public abstract IActionBarRightButtonClickListener getActionBarThirdRightButtonClickListener();

}
