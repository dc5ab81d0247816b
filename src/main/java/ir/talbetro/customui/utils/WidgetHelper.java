/*
 * Builds popup dialogs from one layout and supplies entrance animations. showDialog fills in
 * title, description and buttons and can switch into a loading mode with a spinner on a white
 * balloon; showLoadingDialog is a shortcut for that mode. A dialog returned in loading mode can
 * later be turned into a result by showFinishMessage, which reuses the same views.
 * checkInternetConnection shows a notice through showDialog when offline. The star and badge
 * animations share one duration and one delay step.
 */
package ir.talbetro.customui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;

import ir.seyyedezeynab.selrovik.R;

public class WidgetHelper {

    /**
     * Delay in milliseconds per step of an animation's offset.
     */
    private static final int STAR_ANIMATION_BASE_OFFSET = 200;
    /**
     * Length in milliseconds of each star or badge animation.
     */
    private static final int STAR_ANIM_DURATION = 1000;


    /**
     * Returns GeneralHelper.isOnline's answer unchanged; when offline it first shows a cancelable
     * dialog with no buttons, which only back press or an outside touch closes.
     */
    public static boolean checkInternetConnection(Context context) {
        boolean onLine = GeneralHelper.isOnline(context);
        if (!onLine) {
            showDialog(context, R.string.notOnline, R.string.notOnlineDescription, null, null, true, false, null);
        }
        return onLine;
    }

    /**
     * viewId is a view's id in the dialog. Each offset step delays the start by 200 ms, e.g.
     * offset 2 starts at 400 ms. The star fades in, shrinks from 5x and drops from two of its own
     * heights above.
     */
    private static void animateStar(Dialog dialog, int viewId, int offset) {

        // true makes the children share the set's interpolator, so all three effects ease out
        // together.
        AnimationSet starAnimation = new AnimationSet(true);
        starAnimation.setDuration(STAR_ANIM_DURATION);
        starAnimation.setStartOffset(STAR_ANIMATION_BASE_OFFSET * offset);
        starAnimation.setInterpolator(new DecelerateInterpolator(4));
        starAnimation.addAnimation(new AlphaAnimation(0, 1));
        starAnimation.addAnimation(new ScaleAnimation(5, 1, 5, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        starAnimation.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF, -2, TranslateAnimation.RELATIVE_TO_SELF, 0));
        // viewId must exist in the dialog's layout, or findViewById returns null and
        // startAnimation throws.
        View star = dialog.findViewById(viewId);
        star.startAnimation(starAnimation);
    }

    /**
     * Returns a new set on each call, starting after 600 ms (three delay steps): it bounces in,
     * fades in, shrinks from 2x and rises from one of its own heights below.
     */
    public static AnimationSet getBadgeAnimation() {
        AnimationSet badgeAnimation = new AnimationSet(true);
        badgeAnimation.setDuration(STAR_ANIM_DURATION);
        badgeAnimation.setStartOffset(STAR_ANIMATION_BASE_OFFSET * 3);
        badgeAnimation.setInterpolator(new BounceInterpolator());
        badgeAnimation.addAnimation(new AlphaAnimation(0, 1));
        badgeAnimation.addAnimation(new ScaleAnimation(2, 1, 2, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        badgeAnimation.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0));
        return badgeAnimation;
    }

    public static Dialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, R.string.loading);
    }

    /**
     * A loading dialog has no title and no buttons, can't be cancelled, and shows the spinner; the
     * caller must dismiss it or pass it to showFinishMessage.
     */
    public static Dialog showLoadingDialog(Context context, int messageId) {
        return showDialog(context, null, messageId, null, null, false, true, null);
    }

    /**
     * Null title or description ids leave the layout's own text in place.
     */
    public static Dialog showDialog(Context context, Integer titleId, Integer descriptionId, Integer leftButtonTextId, Integer rightButtonTextId, boolean cancelable, boolean showProgress, DialogButtonsClickListener dialogButtonsClickListener) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.popup);
        if (titleId != null) {
            TextView title = (TextView) dialog.findViewById(R.id.popup_title);
            title.setText(titleId);
        }
        if (descriptionId != null) {
            TextView description = (TextView) dialog.findViewById(R.id.popup_description);
            description.setText(descriptionId);
        }
        // Buttons appear only when both texts are given; with just one, the whole button row is
        // hidden.
        if (rightButtonTextId != null && leftButtonTextId != null) {
            TextView leftButton = (TextView) dialog.findViewById(R.id.popup_leftButton);
            leftButton.setText(leftButtonTextId);
            leftButton.setOnClickListener(new LeftButtonListener(dialog, dialogButtonsClickListener));
            TextView rightButton = (TextView) dialog.findViewById(R.id.popup_rightButton);
            rightButton.setText(rightButtonTextId);
            rightButton.setOnClickListener(new RightButtonListener(dialog, dialogButtonsClickListener));
        }
        else {
            dialog.findViewById(R.id.popup_buttonsContainer).setVisibility(View.GONE);
        }
        // A cancelable dialog is also dismissed by back press or outside touch; any other stays.
        dialog.setCancelable(cancelable);
        // CancelListener only matters for cancelable dialogs, since only those can be cancelled by
        // the user.
        dialog.setOnCancelListener(new CancelListener());
        if (showProgress) {
            ProgressView progressView = (ProgressView) dialog.findViewById(R.id.popup_loadingProgress);
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            // These casts need the balloon's background to be a LayerDrawable with a
            // GradientDrawable layer popupBg_balloon; any other drawable throws
            // ClassCastException.
            LayerDrawable popupDrawable = (LayerDrawable) dialog.findViewById(R.id.popup_balloon).getBackground();
            GradientDrawable background = (GradientDrawable) popupDrawable.findDrawableByLayerId(R.id.popupBg_balloon);
            background.setColor(context.getResources().getColor(R.color.white));
            dialog.findViewById(R.id.popup_icon).setVisibility(View.GONE);
            dialog.findViewById(R.id.popup_title).setVisibility(View.GONE);
        }
        // The dialog is already showing when returned, so the caller owns dismissing it.
        dialog.show();
        return dialog;
    }

    /**
     * Updates a dialog from showDialog in place, shows its title (hidden in loading mode) and hides
     * its spinner. A tap on the dialog calls clickListener; the dialog stays open.
     */
    public static void showFinishMessage(Dialog dialog, String title, String description, View.OnClickListener clickListener) {
        // The title is made visible again because loading mode hides it.
        TextView titleTextView = (TextView) dialog.findViewById(R.id.popup_title);
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);

        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.popup_description);
        descriptionTextView.setText(description);

        // The spinner is only hidden, not stopped.
        dialog.findViewById(R.id.popup_loadingProgress).setVisibility(View.GONE);
        // The listener goes on the balloon view, so closing the dialog is left to it.
        dialog.findViewById(R.id.popup_balloon).setOnClickListener(clickListener);
    }
}
