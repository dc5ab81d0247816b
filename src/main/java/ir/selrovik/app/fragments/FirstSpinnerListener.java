/*
 * Turns a selection in the first category spinner into a fresh page-1 post load on the shared
 * SubVirtualFragment. It resets the fragment's paging fields and then calls filtering and
 * getPosts, in that order. The first event it receives only arms the listener.
 */
package ir.selrovik.app.fragments;

import android.view.View;
import android.widget.AdapterView;

class FirstSpinnerListener implements AdapterView.OnItemSelectedListener{

    final SubVirtualFragment subVirtualFragment;

    public FirstSpinnerListener(SubVirtualFragment subVirtualFragment) {
        this.subVirtualFragment = subVirtualFragment ;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // the first selection event comes from the spinner setup, not from the user
        if (subVirtualFragment.skipFirstSpinner1Selected == true) {
            subVirtualFragment.page = 1;
            // With first true, the response replaces the list instead of appending to it, and
            // getPosts starts loadingProgress rather than loadMoreProgress.
            subVirtualFragment.first = true;
            subVirtualFragment.firstLoading = false;
            subVirtualFragment.selcetFromSpinner = true;

            subVirtualFragment.filtering();

            subVirtualFragment.getPosts();
        } else {
            // From here on, every later selection reloads page 1.
            subVirtualFragment.skipFirstSpinner1Selected = true;
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
