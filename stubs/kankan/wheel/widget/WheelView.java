/*
 * Stand-in for the android-wheel widget library, which no registry here serves: written for this
 * project from what SettingM3GBActivity and the dialog layouts use.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items. It draws the visible items around the current one, the current
 * one marked; a vertical drag moves the current item by whole rows, wrapping round when cyclic and
 * held at the ends when not.
 */
public class WheelView extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint();
	private final int rowHeight;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private NumericWheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private float dragStartY;
	private int dragStartItem;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				getResources().getDisplayMetrics()));
		markPaint.setColor(Color.rgb(0x99, 0xCC, 0xFF));
		rowHeight = Math.round(textPaint.getTextSize() * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		requestLayout();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * When not cyclic, an index past either end is clamped here; the library's WheelView ignores
	 * such an index and keeps the current item.
	 */
	public void setCurrentItem(int index) {
		currentItem = itemAt(index);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** The item index for a position that may run past either end: wrapped or held. */
	private int itemAt(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) return 0;
		if (cyclic) return ((index % count) + count) % count;
		return Math.max(0, Math.min(count - 1, index));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(rowHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) return;
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, markPaint);
		float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
		for (int offset = -visibleItems / 2 - 1; offset <= visibleItems / 2 + 1; offset++) {
			int index = currentItem + offset;
			if (!cyclic && (index < 0 || index >= count)) continue;
			textPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(itemAt(index)), getWidth() / 2f,
					centerY + offset * rowHeight - baseline, textPaint);
		}
	}

	/**
	 * Drags move by whole rows with no fling or settling animation. Listeners hear of the start on
	 * touch-down and of the finish at once on lift, whereas the library reports them when
	 * scrolling begins and after its animation ends.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingStarted(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up brings the following items to the middle.
			setCurrentItem(dragStartItem + Math.round((dragStartY - event.getY()) / rowHeight));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingFinished(this);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
