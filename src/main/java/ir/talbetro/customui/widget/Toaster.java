/*
 * Every toast method ends in the String form. The int forms first resolve a string resource id.
 * The String form inflates the layout, sets FontHelper's shared Persian typeface on the message
 * view and shows a Toast built around that view.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.seyyedezeynab.selrovik.R;

/**
 * Toasts in the app's own look: the custom_toast layout, its text in the Persian typeface.
 */
public class Toaster {

    /**
     * A long toast, as tv.alvalia's ToastMessage shows when no duration is given.
     */
    public static void toast(Context context, int messageId) {
        toast(context, context.getResources().getString(messageId), Toast.LENGTH_LONG);
    }

    public static void toast(Context context, int messageId, int duration) {
        toast(context, context.getResources().getString(messageId), duration);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void toast(Context context, String message, int duration) {
        // A toast view has no parent, so the layout is inflated with a null root and the root's
        // layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView text = (TextView) view.findViewById(R.id.message);
        text.setTypeface(FontHelper.getInstance(context).getPersianTextTypeface());
        text.setText(message);

        // A Toast built with the constructor has no view until setView is called, and show needs
        // one.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
