/*
 * Shows the agreement text and button with Persian and custom fonts. When the accept container is
 * tapped, it opens Splash, records through Helper that this is no longer the first time, and
 * closes itself.
 */
package tv.alvalia.sidekick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;

public class AgreementActivity extends AnalyticActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);

		// fonts
		Helper.getInstance().setCustomFont(this, R.id.agreementAlvaliaIcon);

		// The text views get the Persian font, while the icon views get the custom font.
		TextView agreementText = (TextView) findViewById(R.id.agreementText);
		Helper.getInstance().setPersianFont(this, agreementText);

		TextView agreementButtonText = (TextView) findViewById(R.id.agreementButtonText);
		Helper.getInstance().setPersianFont(this, agreementButtonText);

		TextView agreementAcceptButtonIcon = (TextView) findViewById(R.id.agreementAcceptButtonIcon);
		Helper.getInstance().setCustomFont(this, agreementAcceptButtonIcon);
		Helper.rotate180(this, agreementAcceptButtonIcon);

		LinearLayout agreementAcceptButtonContainer = (LinearLayout) findViewById(R.id.agreementAcceptButtonContainer);
		agreementAcceptButtonContainer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Splash starts before finish runs. Finish removes this screen, so Back from
				// Splash cannot return to the agreement. setNotFirstTime in between stores the
				// acceptance.
				startActivity(new Intent(AgreementActivity.this, Splash.class));
				Helper.setNotFirstTime(AgreementActivity.this);
				finish();
			}
		});
	}
}
