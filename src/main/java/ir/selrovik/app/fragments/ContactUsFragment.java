/*
 * Sends the contact form's four fields through ServiceHelper's Mailgun API. sendMail runs
 * checkFields, builds the sender string and a basic-auth header from MAIL_GUN_API_KEY, and sends.
 * The callback toasts the result and clears the form only on success.
 */
package ir.selrovik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.rey.material.widget.Button;

import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.FontHelper;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Contact form. The message goes to the app's feedback address through the Mailgun messages API,
 * from "name <email>", with the title as subject.
 */
public class ContactUsFragment extends Fragment {

    /**
     * Mailgun API key; Mailgun takes it as the password of HTTP basic authentication for user
     * "api".
     */
    private static final String MAIL_GUN_API_KEY = "YOUR_MAILGUN_API_KEY";

    /**
     * Name, e-mail, subject and message inputs, read only at send time.
     */
    EditText cName, cEmail, cTitle, cText;
    Button cSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contact_us, container, false);

        cName = (EditText) rootView.findViewById(R.id.cName);
        cEmail = (EditText) rootView.findViewById(R.id.cEmail);
        cTitle = (EditText) rootView.findViewById(R.id.cTitle);
        cText = (EditText) rootView.findViewById(R.id.cText);
        cSend = (Button) rootView.findViewById(R.id.cSend);

        // Every input and the button get the same Persian typeface from FontHelper.
        cName.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        cEmail.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        cTitle.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        cText.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        cSend.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());

        cSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
            }
        });

        return rootView;
    }

    /**
     * Sends the message when every field is filled. On success the fields are emptied; on
     * failure they keep their text so the user can send again.
     */
    public void sendMail() {
        if (!checkFields())
            return;

        // The sender puts both fields in the usual display-name form: name N and e-mail E give "N
        // <E>".
        String from = cName.getText().toString() + " <" + cEmail.getText().toString() + ">";
        // NO_WRAP keeps the encoded credentials on one line, since the default Base64 flags end
        // the output with a line break that does not belong in a header value. getBytes uses the
        // platform's default charset.
        String apiKey = "Basic " + Base64.encodeToString(("api:" + MAIL_GUN_API_KEY).getBytes(), Base64.NO_WRAP);

        // The header value comes first, then sender, subject and body, in the order the API method
        // declares them.
        ServiceHelper.getMailGunApi().sendMailGunEmail(apiKey, from, cTitle.getText().toString(), cText.getText().toString(), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Only a successful HTTP status reaches this method, and the raw Response body is
                // not read.
                Toaster.toast(getActivity(), R.string.contact_screen_sent);
                cName.setText("");
                cEmail.setText("");
                cTitle.setText("");
                cText.setText("");
            }

            @Override
            public void failure(RetrofitError error) {
                // Any RetrofitError, whether from the network or an HTTP status, ends here with
                // the same generic server-error toast.
                Toaster.toast(getActivity(), R.string.serverError);
            }
        });
    }

    /**
     * Checks the fields in order and toasts only the first empty one, as the send forms of the
     * app do. Text made only of spaces counts as filled.
     */
    private boolean checkFields() {
        boolean result = false;

        // The fields are checked in the order name, e-mail, subject, text; the e-mail text is not
        // checked for form.
        if (cName.getText().toString().equals(""))
            toastEmpty(R.string.contact_screen_name);
        else if (cEmail.getText().toString().equals(""))
            toastEmpty(R.string.contact_screen_email);
        else if (cTitle.getText().toString().equals(""))
            toastEmpty(R.string.contact_screen_subject);
        else if (cText.getText().toString().equals(""))
            toastEmpty(R.string.contact_screen_text);
        else
            result = true;

        return result;
    }

    private void toastEmpty(int labelId) {
        // One format string names the missing field through its label.
        Toaster.toast(getActivity(), getString(R.string.screen_field_empty, getString(labelId)), Toast.LENGTH_LONG);
    }
}
