/*
 * Stand-in for the kankan wheel widget, which no registry serves: written for this app.
 * Told when a WheelView starts and finishes a scroll.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
