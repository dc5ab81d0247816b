/*
 * Collects a selrovik's details and hands them to an e-mail app rather than sending them itself.
 * sendMail runs checkFields and builds a plain-text body of labelled lines. It then starts the
 * e-mail intent from Helper.createEmailIntent and asks MainActivity to return to its main
 * fragments.
 */
package ir.selrovik.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.rey.material.widget.Button;

import ir.selrovik.app.activity.MainActivity;
import ir.talbetro.customui.widget.FontHelper;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

/**
 * Form for submitting a selrovik's details, the fragment form of tv.alvalia's SendSelrovikData.
 * The details leave the app as the body of an e-mail and are not stored.
 */
public class SendSelrovikInfoFragment extends Fragment {

    /**
     * Seven inputs, in the same order as the body lists them.
     */
    EditText hName, hSpeaker, hSonger, hProvince, hDate, hContact, hAddress;
    Button hSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_send_selrovik_info, container, false);

        hName = (EditText) rootView.findViewById(R.id.hName);
        hSpeaker = (EditText) rootView.findViewById(R.id.hSpeaker);
        hSonger = (EditText) rootView.findViewById(R.id.hSonger);
        hProvince = (EditText) rootView.findViewById(R.id.hProvince);
        hDate = (EditText) rootView.findViewById(R.id.hDate);
        hContact = (EditText) rootView.findViewById(R.id.hContact);
        hAddress = (EditText) rootView.findViewById(R.id.hAddress);
        hSend = (Button) rootView.findViewById(R.id.hSend);

        // The array serves only the typeface loop; everywhere else the fields are used by name.
        EditText[] fields = {hName, hSpeaker, hSonger, hProvince, hDate, hContact, hAddress};
        for (EditText field : fields) {
            field.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        }
        hSend.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());

        hSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
            }
        });

        return rootView;
    }

    /**
     * Builds one "label : value" line per field in a fixed order and hands the text to an e-mail
     * app. Nothing happens unless checkFields passes. The form is then left for the main screen,
     * so returning from the e-mail app does not land back on it.
     */
    final void sendMail() {
        if (checkFields()) {
            // The labels come from string resources and each line ends in a newline, so a filled
            // form gives seven lines of the form "label : text". The contact line is written even
            // when hContact is empty.
            String body = getString(R.string.selrovikName) + " : " + hName.getText().toString() + "\n"
                    + getString(R.string.sokhanranName) + " : " + hSpeaker.getText().toString() + "\n"
                    + getString(R.string.madahHa) + " : " + hSonger.getText().toString() + "\n"
                    + getString(R.string.ostan) + " : " + hProvince.getText().toString() + "\n"
                    + getString(R.string.selrovikStartTime) + " : " + hDate.getText().toString() + "\n"
                    + getString(R.string.heyatadmin) + " : " + hContact.getText().toString() + "\n"
                    + getString(R.string.selrovikAddress) + " : " + hAddress.getText().toString() + "\n";

            // The recipient and subject come from the contactUs_email and sendSelrovik strings,
            // and the body is the text built above.
            Intent intent = Helper.createEmailIntent(getString(R.string.contactUs_email), getString(R.string.sendSelrovik), body);
            // This flag marks the e-mail activity to be cleared from the task when the task is
            // next reset, such as on a relaunch from the launcher, so the app reopens on its own
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            ((MainActivity) getActivity()).showMainFragments();
        }
    }

    /**
     * Checks the fields in order and toasts only the first empty one. The contact field (hContact)
     * is never required, and input made only of spaces counts as filled.
     */
    private boolean checkFields() {
        boolean result = false;

        // The order follows the form but skips hContact: name, speaker, songer, province, date,
        // address.
        if (hName.getText().toString().equals(""))
            toastEmpty(R.string.selrovikName);
        else if (hSpeaker.getText().toString().equals(""))
            toastEmpty(R.string.sokhanranName);
        else if (hSonger.getText().toString().equals(""))
            toastEmpty(R.string.madahHa);
        else if (hProvince.getText().toString().equals(""))
            toastEmpty(R.string.ostan);
        else if (hDate.getText().toString().equals(""))
            toastEmpty(R.string.selrovikStartTime);
        else if (hAddress.getText().toString().equals(""))
            toastEmpty(R.string.selrovikAddress);
        else
            result = true;

        return result;
    }

    private void toastEmpty(int labelId) {
        // Formats screen_field_empty with the label resource, the same label the body line uses.
        Toaster.toast(getActivity(), getString(R.string.screen_field_empty, getString(labelId)), Toast.LENGTH_LONG);
    }
}
