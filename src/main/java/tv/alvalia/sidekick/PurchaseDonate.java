/*
 * Shows the donate-version screen: Persian and icon fonts on its texts, a button that asks Helper
 * to start the donate-version download, and a background icon container that spins continuously.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;

public class PurchaseDonate extends AnalyticFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_donate);

		initFonts();

		findViewById(R.id.purchaseDonateButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Helper.startDownloadDonateVersionIntent(PurchaseDonate.this, true);
			}
		});

		// Rotates about the view's own centre (0.5 of its width and height), one full turn every
		// 2000 ms, repeating forever after an initial 5000 ms delay; the interpolator swings back
		// before each turn and past its end, and fill-after keeps the final angle applied.
		RotateAnimation rotateBox = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateBox.setDuration(2000);
		rotateBox.setRepeatCount(Animation.INFINITE);
		rotateBox.setFillAfter(true);
		rotateBox.setInterpolator(new AnticipateOvershootInterpolator());
		rotateBox.setStartOffset(5000);

		findViewById(R.id.purchaseDonateBackgroundIconContainer).startAnimation(rotateBox);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}

	private void initFonts()
	{
		Helper.getInstance().setPersianFont(this, (TextView) findViewById(R.id.purchaseDonateDonateDescription));
		Helper.getInstance().setPersianFont(this, (TextView) findViewById(R.id.purchaseDonateDonateTitle));
		Helper.getInstance().setCustomFont(this, (TextView) findViewById(R.id.purchaseDonateBackgroundIcon));
		Helper.getInstance().setCustomFont(this, (TextView) findViewById(R.id.purchaseDonateBackgroundIconBack));
	}
}
