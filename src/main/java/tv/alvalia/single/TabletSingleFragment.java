/*
 * Tablet variant of the detail fragment, which fills the picture hook and applies the Persian font
 * to the ribbon text view that only this layout handles.
 */
package tv.alvalia.single;

import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class TabletSingleFragment extends SingleFragment {

    @Override
    protected void initPicture() {
        configFullWidthPictureSize();
    }


    @Override
    protected void initDedicatedFont() {
        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentRibbonText));
    }
}
