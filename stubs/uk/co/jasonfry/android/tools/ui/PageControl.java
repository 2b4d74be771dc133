// Replacement for PageControl of the SwipeView UI library (uk.co.jasonfry.android.tools.ui),
// which can't be had here: a row (or column) of dots, one per page of a SwipeView, the current
// page's dot lit. A tap on its first half goes a page back, on its second half a page forward
// (unnamed.PageControlTouchListener).
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.PageControlTouchListener;

public class PageControl extends LinearLayout {

	public interface OnPageControlClickListener {
		void goForwards();

		void goBackwards();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPageControlClickListener clickListener;
	private int currentPage = 0;
	private int pageCount = 0;
	private int indicatorSize = 10;

	public PageControl(Context context) {
		super(context);
		init();
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setOnTouchListener(new PageControlTouchListener(this));
	}

	/** Diameter of one dot in pixels. */
	public void setIndicatorSize(int size) {
		indicatorSize = size;
		requestLayout();
		invalidate();
	}

	void setOnPageControlClickListener(OnPageControlClickListener listener) {
		clickListener = listener;
	}

	void setPageCount(int count) {
		pageCount = count;
		requestLayout();
		invalidate();
	}

	void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	public static OnPageControlClickListener getClickListener(PageControl pageControl) {
		return pageControl.clickListener;
	}

	public static int getCurrentPage(PageControl pageControl) {
		return pageControl.currentPage;
	}

	public static int getPageCount(PageControl pageControl) {
		return pageControl.pageCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes twice its size along the row, the gap included.
		int along = pageCount * indicatorSize * 2;
		int across = indicatorSize * 2;
		boolean horizontal = getOrientation() == HORIZONTAL;
		setMeasuredDimension(resolveSize((horizontal ? along : across) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((horizontal ? across : along) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean horizontal = getOrientation() == HORIZONTAL;
		float step = indicatorSize * 2;
		float start = ((horizontal ? getWidth() : getHeight()) - pageCount * step) / 2f + indicatorSize;
		float across = (horizontal ? getHeight() : getWidth()) / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			float along = start + i * step;
			canvas.drawCircle(horizontal ? along : across, horizontal ? across : along, indicatorSize / 2f, paint);
		}
	}
}
