package unnamed;

import uk.co.jasonfry.android.tools.ui.PageControl.OnPageControlClickListener;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public final class SwipeViewPageListener implements
		OnPageControlClickListener {

	final SwipeView swipeView;
	
	public SwipeViewPageListener(SwipeView swipeView) {
		this.swipeView = swipeView;
	}
	
	
	@Override
	public final void goForwards() {

		// There is no range check here. The caller must keep the current page plus or minus 1
		// inside the page range.
		swipeView.smoothScrollToPage(
				SwipeView.getCurrentPage(swipeView) + 1);

	}

	@Override
	public final void goBackwards() {

		swipeView.smoothScrollToPage(
				SwipeView.getCurrentPage(swipeView) - 1);

	}

}
