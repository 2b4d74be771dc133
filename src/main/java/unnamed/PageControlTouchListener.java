package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.jasonfry.android.tools.ui.PageControl;

public final class PageControlTouchListener implements View.OnTouchListener {
	final PageControl pageControl;

	public PageControlTouchListener(PageControl pageControl) {
		this.pageControl = pageControl;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Without a click listener, every touch is consumed and nothing is called.
		if  (PageControl.getClickListener(pageControl) == null) {
			return true;
		}

		switch(event.getAction())
		{
		// Called when the user's finger touches the screen.
		case MotionEvent.ACTION_DOWN:
			break;

		// Called when the user's finger is dragged across the screen.
		case MotionEvent.ACTION_MOVE:
			break;

		// Called when the user's finger is lifted away from the screen.
		case MotionEvent.ACTION_UP:

			// Determine whether the user pressed the left or right side of the control.
			if(pageControl.getOrientation() == LinearLayout.HORIZONTAL)
			{
				// A tap on the first half goes back and a tap on the second half goes forward.
				// Vertical layouts use the height instead.
				if (event.getX() < pageControl.getWidth() / 2) {
					// Back only when a page comes before the current one, forward only when one
					// comes after it. For example, with 5 pages and the last (index 4) shown a
					// forward tap does nothing.
					if (PageControl.getCurrentPage(pageControl) > 0) {
						PageControl.getClickListener(pageControl).goBackwards();
					}
				} else {
					if (PageControl.getCurrentPage(pageControl) < PageControl.getPageCount(pageControl) - 1) {
						PageControl.getClickListener(pageControl).goForwards();
					}
				}
			}
			else
			{
				if (event.getY() < pageControl.getHeight() / 2) {
					if (PageControl.getCurrentPage(pageControl) > 0) {
						PageControl.getClickListener(pageControl).goBackwards();
					}
				} else {
					if (PageControl.getCurrentPage(pageControl) < PageControl.getPageCount(pageControl) - 1) {
						PageControl.getClickListener(pageControl).goForwards();
					}
				}
			}				
			// Only ACTION_UP leaves the event unconsumed; every other action returns true.
			return false;
		}
		return true;
	}
}
