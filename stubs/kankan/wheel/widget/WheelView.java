/*
 * Stand-in for the kankan wheel widget, which no registry serves: a small reel written for this
 * app's PlayScreen. It stacks its adapter's item views vertically, the current item in the middle
 * with one neighbour above and one below. scroll() steps the current item through the asked
 * number of items over the asked time with main-looper Handler posts (no touch dragging, no
 * threads), telling the listeners onScrollingStarted, onChanged for each change and
 * onScrollingFinished.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 3;
	private static final int FRAME_MS = 16;

	/** Screen size recorded by the app; the stand-in does not use it. */
	public int DeviceWidth, DeviceHeight;

	private AbstractWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private Interpolator interpolator = new LinearInterpolator();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean scrolling;
	private int scrollStartItem, scrollItems, scrollTime;
	private long scrollStartMs;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showItems();
		}
	};

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			long elapsed = SystemClock.uptimeMillis() - scrollStartMs;
			float done = scrollTime <= 0 ? 1f : Math.min(1f, elapsed / (float) scrollTime);
			setCurrentItem(scrollStartItem + Math.round(interpolator.getInterpolation(done) * scrollItems));
			if (done < 1f) {
				handler.postDelayed(this, FRAME_MS);
				return;
			}
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(WheelView.this);
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = viewAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		removeAllViews();
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to item index (wrapped when cyclic, else kept in range) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0) {
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		showItems();
	}

	public void setInterpolator(Interpolator scrollInterpolator) {
		interpolator = scrollInterpolator;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Scrolls by itemsToScroll items (negative scrolls back) over time milliseconds. */
	public void scroll(int itemsToScroll, int time) {
		handler.removeCallbacks(scrollStep);
		scrollStartItem = currentItem;
		scrollItems = itemsToScroll;
		scrollTime = time;
		scrollStartMs = SystemClock.uptimeMillis();
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
		handler.post(scrollStep);
	}

	/** Binds one child per visible row, reusing each row's view; rows past the ends of a non-cyclic wheel are hidden. */
	private void showItems() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			removeAllViews();
			return;
		}
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			int index = currentItem - VISIBLE_ITEMS / 2 + row;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			boolean shown = index >= 0 && index < count;
			View old = row < getChildCount() ? getChildAt(row) : null;
			View view = adapter.getItem(shown ? index : 0, old, this);
			view.setVisibility(shown ? VISIBLE : INVISIBLE);
			if (view != old) {
				if (old != null) {
					removeViewAt(row);
				}
				addView(view, row);
			}
		}
	}
}
