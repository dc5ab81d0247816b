/*
 * Opens MoreLinksActivity for the current program with the boolean flag true, which
 * SoundLinksClickListener passes as false, then replaces the default transition with a slide in
 * from the bottom over a fade out.
 */
package tv.alvalia.single;

import android.view.View;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.sidekick.MoreLinksActivity;

class VideoLinksClickListener implements View.OnClickListener {
    private final SingleFragment that;

    VideoLinksClickListener(final SingleFragment that) {
        this.that = that;
    }

    @Override
    public void onClick(final View v) {
        that.getActivity().startActivity(MoreLinksActivity.getIntent(that.getActivity(), that.program.id, true));
        that.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }
}
