// Replacement for SwipeView of the SwipeView UI library (uk.co.jasonfry.android.tools.ui), which
// can't be had here: a horizontal pager. The views put into it (e.g. by the layout) are its
// pages, side by side, each as wide as the SwipeView; a swipe snaps to the next or previous page,
// and its PageControl shows the current page and turns the pages when tapped.
package uk.co.jasonfry.android.tools.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.SwipeViewPageListener;

public class SwipeView extends HorizontalScrollView {
	private LinearLayout pages;
	private PageControl pageControl;
	private int currentPage = 0;
	private ObjectAnimator scroller;

	public SwipeView(Context context) {
		super(context);
		init(context);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(pages, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// Every view added to the SwipeView becomes a page.
	@Override
	public void addView(View child) {
		addView(child, -1, null);
	}

	@Override
	public void addView(View child, int index) {
		addView(child, index, null);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		addView(child, -1, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child == pages) {
			super.addView(child, index, params);
			return;
		}
		pages.addView(child, index, new LinearLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		if (pageControl != null) {
			pageControl.setPageCount(pages.getChildCount());
		}
	}

	public void setPageControl(PageControl pageControl) {
		this.pageControl = pageControl;
		pageControl.setPageCount(pages.getChildCount());
		pageControl.setCurrentPage(currentPage);
		pageControl.setOnPageControlClickListener(new SwipeViewPageListener(this));
	}

	public void smoothScrollToPage(int page) {
		currentPage = Math.max(0, Math.min(page, pages.getChildCount() - 1));
		if (scroller != null) {
			scroller.cancel();
		}
		scroller = ObjectAnimator.ofInt(this, "scrollX", currentPage * getWidth());
		scroller.start();
		if (pageControl != null) {
			pageControl.setCurrentPage(currentPage);
		}
	}

	/** The current page. */
	public static int getCurrentPage(SwipeView swipeView) {
		return swipeView.currentPage;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < pages.getChildCount(); i++) {
			pages.getChildAt(i).getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollTo(currentPage * w, 0);
	}

	// A finger on the view stops a page turn under way.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && scroller != null) {
			scroller.cancel();
		}
		return super.dispatchTouchEvent(ev);
	}

	// No free fling: a released swipe turns to a page (onTouchEvent).
	@Override
	public void fling(int velocityX) {
	}

	// When the finger lifts, a drag of more than a quarter page turns one page, a shorter one
	// snaps back.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		int width = getWidth();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && width > 0) {
			int moved = getScrollX() - currentPage * width;
			smoothScrollToPage(moved > width / 4 ? currentPage + 1 : (moved < -width / 4 ? currentPage - 1 : currentPage));
		}
		return handled;
	}
}
