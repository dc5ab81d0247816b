/*
 * First tour step: scrolls the fragment's scroll view to the bottom, then queues TourShowRunnable
 * on the same handler after TOUR_SHOW_DELAY milliseconds.
 */
package tv.alvalia.single;

import android.os.Handler;
import android.view.View;

class TourScrollRunnable implements Runnable {
    protected final SingleFragment that;
    private final Handler handler;

    TourScrollRunnable(final SingleFragment that, final Handler handler) {
        this.that = that;
        this.handler = handler;
    }

    @Override
    public void run() {
        that.scrollView.fullScroll(View.FOCUS_DOWN);

        handler.postDelayed(new TourShowRunnable(this), SingleFragment.TOUR_SHOW_DELAY);
    }
}
