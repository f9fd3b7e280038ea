/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members this
 * app calls.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of text items. Dragging it moves the current item one step per item height;
 * the changing listeners hear each move, the scrolling listeners the start and end of the drag.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final ArrayList<String> items = new ArrayList<String>();
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int currentItem;
	private int dragStartItem;
	private float dragStartY;

	public WheelView(Context context) {
		super(context);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		setBackgroundColor(Color.LTGRAY);
	}

	/** Puts the text at the given place, shifting any later items down. */
	public void addItem(int index, String text) {
		items.add(index, text);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (kept inside the list) and tells the changing listeners. */
	private void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, items.size() - 1));
		if (items.isEmpty() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up brings the later items to the middle.
			setCurrentItem(dragStartItem + (int) ((dragStartY - event.getY()) / itemHeight()));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float widest = 0;
		for (String item : items) {
			widest = Math.max(widest, paint.measureText(item));
		}
		int padding = itemHeight() / 2;
		setMeasuredDimension(resolveSize((int) widest + 2 * padding, widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The current item sits in the middle, its neighbours above and below it.
		float middle = getHeight() / 2f;
		int padding = itemHeight() / 2;
		int around = (int) (middle / itemHeight()) + 1;
		for (int i = currentItem - around; i <= currentItem + around; i++) {
			if (i < 0 || i >= items.size()) {
				continue;
			}
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			float y = middle + (i - currentItem) * itemHeight() - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(items.get(i), padding, y, paint);
		}
	}
}
