/*
 * Reloads the shared SubVirtualFragment from page 1 when the second category spinner changes. It
 * resets the fragment's paging fields and calls filtering and then getPosts. The first selection
 * event only sets skipFirstSpinner2Selected, so the one fired during setup is ignored.
 */
package ir.selrovik.app.fragments;

import android.view.View;
import android.widget.AdapterView;

class SecondSpinnerListener implements AdapterView.OnItemSelectedListener{
    final SubVirtualFragment subVirtualFragment;

    public SecondSpinnerListener(SubVirtualFragment subVirtualFragment) {
        this.subVirtualFragment = subVirtualFragment;
    }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (subVirtualFragment.skipFirstSpinner2Selected == true) {
                // The page is reset because the new selection starts a new result set, and any
                // page number from earlier scrolling would no longer apply.
                subVirtualFragment.page = 1;
                subVirtualFragment.first = true;
                subVirtualFragment.firstLoading = false;
                subVirtualFragment.selcetFromSpinner = true;

                subVirtualFragment.filtering();

                subVirtualFragment.getPosts();
            } else {
                subVirtualFragment.skipFirstSpinner2Selected = true;
            }

        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

}
