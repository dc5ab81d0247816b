/*
 * Collects a selrovik's details in seven text fields, requires six of them to be non-empty, and
 * builds an email whose body has one "label : value" line per field. The email intent goes to the
 * contact address, with the sendSelrovik string as the subject, and the form closes as soon as
 * that intent is started.
 */
package tv.alvalia.sidekick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;

/**
 * Form for submitting a selrovik's details, which leave the app as an email body and are not stored.
 */
public class SendSelrovikData extends AnalyticActivity
{
	EditText	selrovikName;
	EditText	sokhanranName;
	EditText	madahHa;
	EditText	time;
	EditText	ostan;
	EditText	address;
	EditText	admintel;
	TextView	sendSelrovik;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_selrovik_data);

		initViews();

		setOnClickListeners();
	}

	private void initViews()
	{
		selrovikName = (EditText) findViewById(R.id.sendSelrovik_name);
		sokhanranName = (EditText) findViewById(R.id.sendSelrovik_sokhanranName);
		madahHa = (EditText) findViewById(R.id.sendSelrovik_madahHa);
		ostan = (EditText) findViewById(R.id.sendSelrovik_ostan);
		time = (EditText) findViewById(R.id.sendSelrovik_time);
		address = (EditText) findViewById(R.id.sendSelrovik_address);
		// The admin field goes into the email body but is not checked by checkFields, so it may be
		// sent empty.
		admintel = (EditText) findViewById(R.id.selrovik_admin);
		sendSelrovik = (TextView) findViewById(R.id.sendSelrovik_submit);

		Helper.getInstance().setPersianFont(this, (TextView) findViewById(R.id.sendHeydat_Title));
		Helper.getInstance().setPersianFont(this, selrovikName);
		Helper.getInstance().setPersianFont(this, sokhanranName);
		Helper.getInstance().setPersianFont(this, madahHa);
		Helper.getInstance().setPersianFont(this, ostan);
		Helper.getInstance().setPersianFont(this, time);
		Helper.getInstance().setPersianFont(this, address);
		Helper.getInstance().setPersianFont(this, admintel);
		Helper.getInstance().setPersianFont(this, sendSelrovik);

	}

	private void setOnClickListeners()
	{
		sendSelrovik.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendMail();
			}
		});

	}

	/**
	 * Nothing happens on an invalid form except the toast from checkFields; the form stays open
	 * for correction.
	 */
	final void sendMail()
	{
		if (checkFields())
		{
			String selrovik = getString(R.string.selrovikName);
			String heyatn = selrovikName.getText().toString();

			String nameSokhanrn = getString(R.string.sokhanranName);
			String sokhanranNamen = sokhanranName.getText().toString();

			String madaHan = getString(R.string.madahHa);
			String madahHan = madahHa.getText().toString();

			String ostann = getString(R.string.ostan);
			String ostanna = ostan.getText().toString();

			String selrovikStartHour = getString(R.string.selrovikStartTime);
			String selrovikStartHourn = time.getText().toString();

			String admin = getString(R.string.heyatadmin);
			String adminh = admintel.getText().toString();

			String selrovikAddressName = getString(R.string.selrovikAddress);
			String selrovikAddressNamen = address.getText().toString();

			// Body lines in order: name, speaker, madahHa, province, start time, admin, address,
			// each ending in a newline. For example, with name "X" the first line is the
			// selrovikName label, then " : X".
			Intent intent = Helper.createEmailIntent(this.getString(R.string.contactUs_email), this.getString(R.string.sendSelrovik), selrovik + " : " + heyatn + "\n"
					+ nameSokhanrn + " : " + sokhanranNamen + "\n" + madaHan + " : " + madahHan + "\n" + ostann+ " : " + ostanna + "\n" + selrovikStartHour + " : " + selrovikStartHourn + "\n"
					+ admin+ " : " + adminh + "\n" + selrovikAddressName+ " : " + selrovikAddressNamen + "\n");
			// Marks the email activity to be cleared from this task when the task is reset, for
			// example on relaunch from the launcher.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
			// The form finishes right after handing off, so its entered text is gone if the user
			// comes back.
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
		}
	}

	private boolean checkFields()
	{
		// Fields are checked in a fixed order, and only the first empty one gets a toast naming
		// it. For example, a filled name and an empty speaker toasts about the speaker and returns
		// false. Only an exactly empty string fails, so text made of spaces passes.
		boolean result = false;

		if (selrovikName.getText().toString().equals(""))
			Helper.ToastMessage(this, "فیلد" + getString(R.string.selrovikName) + " را پرکنید");
		else if (sokhanranName.getText().toString().equals(""))
			Helper.ToastMessage(this, "فیلد" + getString(R.string.sokhanranName) + " را پرکنید");
		else if (madahHa.getText().toString().equals(""))
			Helper.ToastMessage(this, "فیلد" + getString(R.string.madahHa) + " را پرکنید");
		else if (ostan.getText().toString().equals(""))
			Helper.ToastMessage(this, "فیلد" + getString(R.string.ostan) + " را پرکنید");
		else if (time.getText().toString().equals(""))
			Helper.ToastMessage(this, "فیلد" + getString(R.string.selrovikStartTime) + " را پرکنید");
		else if (address.getText().toString().equals(""))
			Helper.ToastMessage(this, "فیلد" + getString(R.string.selrovikAddress) + " را پرکنید");
		else
			result = true;

		return result;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}
}
