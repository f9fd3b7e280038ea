/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members this
 * app calls.
 */
package kankan.wheel.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
