package com.ixrivio.ver2;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Wheel changed listener: updates the selection unless the wheel is scrolling
 */
class CategoryWheelChangeListener implements OnWheelChangedListener {
	final ItemSelectActivity2 activity;
	CategoryWheelChangeListener(ItemSelectActivity2 activity){
		this.activity=activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changes made while scrolling are ignored. The final one is applied when scrolling
		// finishes.
		if (!activity.scrolling) {
			activity.updateWheelSelection(newValue);
		}
	}
}
