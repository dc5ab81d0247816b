/*
 * Shows the about screen, giving the logo title a custom font and the heading and description a
 * Persian font. Tapping the logo container opens a web page through an intent built by
 * Helper.createWebIntent, and leaving the screen with Back plays a custom exit animation.
 */
package tv.alvalia.sidekick;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;

public class About extends AnalyticActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.splash_blank, options);

		TextView idekLogo = (TextView) findViewById(R.id.about_idekLogoTitle);
		Helper.getInstance().setCustomFont(this, idekLogo);

		TextView title = (TextView) findViewById(R.id.about_title);
		Helper.getInstance().setPersianFont(this, title);

		TextView textView = (TextView) findViewById(R.id.about_description);
		Helper.getInstance().setPersianFont(this, textView);
		Helper.getInstance().setPersianFont(this, (TextView) findViewById(R.id.about_idekLogoTitle));
		LinearLayout idekLogoContainer = (LinearLayout) findViewById(R.id.about_idekLogoContainer);
		// The whole container reacts to taps, not just the logo text.
		idekLogoContainer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(Helper.createWebIntent("http://www.developer-studio.example"));
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// This must follow super.onBackPressed, which finishes the activity, so the exit uses a
		// fade-in and a slide to the bottom instead of the default transition.
		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}
}
