/*
 * Raises the activity's scrolling flag while the wheel moves, so change events are ignored. When
 * scrolling stops, it clears the flag and updates the selection once from the stored wheel's
 * current item.
 */
package com.ixrivio.ver2;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Wheel scrolled listener
 */
class CategoryWheelScrollListener implements OnWheelScrollListener {
	final ItemSelectActivity2 activity;
	private final WheelView wheel;
	CategoryWheelScrollListener(ItemSelectActivity2 activity,WheelView wheel){
		this.activity=activity;
		this.wheel=wheel;
	}	
	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.scrolling = false;
		activity.updateWheelSelection(this.wheel.getCurrentItem());
	}
}
