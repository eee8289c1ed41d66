/*
 * ListView whose rows slide left on a horizontal drag to uncover a strip of menu buttons built by
 * a SwipeMenuCreator. setAdapter wraps the caller's adapter so that each row view is a Row holding
 * the adapter's view, with the menu laid out just past its right edge. swipe() runs from both
 * onInterceptTouchEvent and onTouchEvent: a down event picks touchRow, a move scrolls it once past
 * the touch slop, and an up or cancel snaps it open or shut. openRow is the one open row; a touch
 * on another row, a data change or reuse of that row in getView closes it.
 */
package dw.com.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

	/**
	 * Read in each Row constructor, so it must be set before rows are created; rows that already
	 * exist keep the menu they were built with.
	 */
	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	/**
	 * touchRow is the row under the last down event; openRow is the row left scrolled open, or
	 * null.
	 */
	private Row touchRow, openRow;
	private float downX, downY;
	private boolean swiping;
	private int slop;

	public SwipeMenuListView(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// A null adapter clears the list; otherwise the wrapper forwards counts, items, ids and
		// view types to the caller's adapter.
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			{
				// Each data change first closes the open row, so that an open menu is not left
				// over a row now showing other data.
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						close(openRow);
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						close(openRow);
						notifyDataSetInvalidated();
					}
				});
			}

			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled Row and passes its old content as convertView, swapping in the
				// adapter's view only when the adapter returns a different one.
				Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
				View content = adapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.removeView(row.content);
					row.addView(row.content = content);
				}
				// A recycled row may still be scrolled open from its old position, so it is reset
				// before reuse.
				close(row);
				row.position = position;
				return row;
			}
		});
	}

	private void close(Row row) {
		if (row != null) {
			row.scrollTo(0, 0);
		}
		if (row == openRow) {
			openRow = null;
		}
	}

	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// pointToPosition gives -1 when no row is under the point; the index is then out of
			// range, getChildAt returns null and touchRow becomes null.
			View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = v instanceof Row ? (Row) v : null;
			if (touchRow != openRow) {
				close(openRow);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A swipe starts only once horizontal travel exceeds both the slop and the vertical
			// travel. With a slop of 8, dx -12 and dy 5 start one, while dx -12 and dy 20 leave
			// scrolling to ListView.
			if (!swiping && touchRow != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				// The parent stops intercepting, and ListView receives a cancelled copy of the
				// event so its own press and scroll tracking ends.
				getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				int menuWidth = touchRow.menuView.getWidth();
				// The offset counts from the open position when the row is openRow, and is clamped
				// to 0..menuWidth. For a 200-wide menu, an open row dragged 50 right gives 150,
				// and a closed row dragged 80 left gives 80.
				int x = (touchRow == openRow ? menuWidth : 0) - (int) dx;
				touchRow.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// Only direction decides: a release left of the down point opens the row fully,
			// otherwise it closes.
			if (ev.getX() < downX) {
				touchRow.scrollTo(touchRow.menuView.getWidth(), 0);
				openRow = touchRow;
			} else {
				close(touchRow);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true once swiping takes the rest of the gesture away from child views.
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	private class Row extends ViewGroup {
		int position;
		SwipeMenu menu;
		View content, menuView;

		Row(Context context) {
			super(context);
			menu = new SwipeMenu(context);
			// Without a creator the menu is empty and 0 wide, so drags scroll nothing.
			if (creator != null) {
				creator.create(menu);
			}
			LinearLayout layout = new LinearLayout(context);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView text = new TextView(context);
				text.setId(dw.com.test.R.id.swipe_menu_item);
				text.setBackground(item.getBackground());
				text.setText(item.getTitle());
				text.setTextSize(item.getTitleSize());
				text.setTextColor(item.getTitleColor());
				text.setGravity(Gravity.CENTER);
				final int index = i;
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							// position is the value set by the last getView for this row, and the
							// row closes after the callback whatever it returns.
							listener.onMenuItemClick(position, menu, index);
						}
						close(Row.this);
					}
				});
				layout.addView(text, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
			addView(menuView = layout);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Content takes exactly the list's width. The menu is measured unbounded in width so
			// it is as wide as its items, and exactly as tall as the content.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			// The menu sits just past the right edge, so scrollTo(menuWidth, 0) shows all of it.
			menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
		}
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
