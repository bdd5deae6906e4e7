/*
 * Timer task that animates a fling on a WheelView. Each run moves the wheel by a tenth of the
 * remaining velocity and reduces the velocity by the same step until it reaches ±1. A wheel that
 * does not loop also stops once the scroll reaches either end. Each move is reported to the view's
 * handler as message 1000, and each stop as message 3000.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    private int startVelocity;

    private int step;

    private final WheelView wheelView;
    private int velocity;

    public WheelFlingTask(WheelView wheelView, int startVelocity) {
        this.wheelView = wheelView;
        this.startVelocity = startVelocity;
        // Integer.MAX_VALUE marks the first run, where run copies startVelocity in.
        this.velocity = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (this.velocity == Integer.MAX_VALUE) {
            this.velocity = this.startVelocity;
        }
        // Move by a tenth of the remaining velocity, but by at least one pixel
        int nextStep = (int) (this.velocity * 0.1f);
        this.step = nextStep;
        if (nextStep == 0) {
            if (this.velocity < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }
        if (Math.abs(this.velocity) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.step);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                // Bounds for a wheel that does not loop: itemHeight 40, initPosition 2 and 10
                // items give a range of -80 to 280, and touching either end undoes the step and
                // ends the fling.
                float initPosition = (-this.wheelView.getInitPosition()) * itemHeight;
                float itemsCount = ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition()) * itemHeight;
                if (this.wheelView.getTotalScrollY() <= initPosition || this.wheelView.getTotalScrollY() >= itemsCount) {
                    this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.step);
                    this.wheelView.cancelFuture();
                    this.wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
            // Velocity decays as 100 → 90 → 81 → 73 …; below 10 the step is ±1, so the velocity
            // reaches 1 and the fling stops.
            this.velocity -= this.step;
        }
    }
}
