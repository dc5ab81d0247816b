/*
 * Second tour step: reaches the fragment through the scroll runnable and shows the single-page
 * help anchored on the alarm button container and the host's share button.
 */
package tv.alvalia.single;

import tv.alvalia.tour.TourHelper;

class TourShowRunnable implements Runnable {
    protected final TourScrollRunnable that;

    TourShowRunnable(final TourScrollRunnable that) {
        this.that = that;
    }

    @Override
    public void run() {
        TourHelper.showSingleHelp((SingleActivity) that.that.getActivity(), that.that.alarmButtonContainer,
                ((SingleActivity) that.that.getActivity()).getShareButton());
    }
}
