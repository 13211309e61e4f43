/*
 * Turns swipes on a TimingDetailsActivity into day changes: a left swipe moves one day forward and
 * a right swipe moves one day back.
 */
package zalvaro.sunrise.sunset.cal.activity;

import android.content.Context;

class DaySwipeListener extends TimingDetailsActivity.SwipeTouchListener {
    final TimingDetailsActivity timingActivity;

    DaySwipeListener(TimingDetailsActivity activity, Context context) {
        // SwipeTouchListener is an inner class of TimingDetailsActivity, so this qualified super
        // call supplies the activity as its enclosing instance.
        activity.super(context);
        this.timingActivity = activity;
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        timingActivity.shiftDate(true);
    }

    @Override
    public void onSwipeRight() {
        super.onSwipeRight();
        timingActivity.shiftDate(false);
    }
}
