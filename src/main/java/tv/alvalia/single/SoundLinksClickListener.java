/*
 * Opens MoreLinksActivity for the current program with the boolean flag false, which
 * VideoLinksClickListener passes as true, then replaces the default transition with a slide in
 * from the bottom over a fade out.
 */
package tv.alvalia.single;

import android.view.View;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.sidekick.MoreLinksActivity;

class SoundLinksClickListener implements View.OnClickListener {
    private final SingleFragment that;

    SoundLinksClickListener(final SingleFragment that) {
        this.that = that;
    }

    @Override
    public void onClick(final View v) {
        that.getActivity().startActivity(MoreLinksActivity.getIntent(that.getActivity(), that.program.id, false));
        that.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }
}
