package com.ixrivio.ver2;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Wheel changed listener: updates the selection unless the wheel is scrolling
 */

class ItemWheelChangeListener implements OnWheelChangedListener {
	final ItemSelectActivity3 activity;
	ItemWheelChangeListener(ItemSelectActivity3 activity){
		this.activity=activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// While scrolling, changes are ignored so that only the final position updates the
		// selection.
		if (!activity.scrolling) {
			activity.updateWheelSelection(newValue);
		}
	}
}
