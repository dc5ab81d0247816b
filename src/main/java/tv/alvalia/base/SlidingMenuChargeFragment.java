/*
 * Builds a menu page of five rows, each a label in the Persian font beside an icon glyph in the
 * custom font. The inherited configBackButton receives the inflated root first. Four row
 * containers get click listeners that each pass one fixed USSD code string and the current
 * activity to Helper.performUssdDial. Every listener is attached once when the view is created.
 */
package tv.alvalia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class SlidingMenuChargeFragment extends SlidingMenuSubFragment {

	@Override
	protected CharSequence getHeaderText() {
		return getString(R.string.charge);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.sliding_menu_charge, container, false);

		configBackButton(root);

		// Labels take the Persian font and icons the custom font, the same split the list row
		// adapters use.
		Helper.getInstance().setPersianFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuBuyChargeText)));
		Helper.getInstance().setPersianFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuPayBillText)));
		Helper.getInstance().setPersianFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuCreditText)));
		Helper.getInstance().setPersianFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuSendMoneyText)));
		Helper.getInstance().setPersianFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuAboutText)));

		Helper.getInstance().setCustomFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuBuyChargeIcon)));
		Helper.getInstance().setCustomFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuPayBillIcon)));
		Helper.getInstance().setCustomFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuCreditIcon)));
		Helper.getInstance().setCustomFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuSendMoneyIcon)));
		Helper.getInstance().setCustomFont(getActivity(), ((TextView) root.findViewById(R.id.slidingMenuAboutIcon)));

		// Each container gets its own listener with a hard-coded code string. getActivity is read
		// when the row is tapped, not when the listener is created.
		root.findViewById(R.id.slidingMenuBuyChargeContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The code string goes to Helper unchanged, and any further handling of it before
                // dialing happens there.
                Helper.performUssdDial(getActivity(), "*789*1188*1");
			}
		});

		root.findViewById(R.id.slidingMenuPayBillContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Helper.performUssdDial(getActivity(), "*720*3");
			}
		});

		root.findViewById(R.id.slidingMenuCreditContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Helper.performUssdDial(getActivity(), "*720*1");
			}
		});

		root.findViewById(R.id.slidingMenuSendMoneyContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Helper.performUssdDial(getActivity(), "*720*4");
			}
		});

		root.findViewById(R.id.slidingMenuAboutContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return root;
	}
}
