/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members this
 * app calls.
 */
package kankan.wheel.widget;

/**
 * Told when a drag of the wheel starts and when it ends.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
