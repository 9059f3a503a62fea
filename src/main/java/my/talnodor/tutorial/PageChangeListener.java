/*
 * Keeps the dot marks in step with the pager and records each guide item scrolled to as seen. It
 * closes the activity once the trailing page, at index items.size(), is reached.
 */
package my.talnodor.tutorial;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Do anything necessary on scrolling
 * 
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final TutorialActivity activity;
	final DotMarks marks;
	final List items;

	PageChangeListener(TutorialActivity activity, DotMarks marks,
			List items) {
		this.activity = activity;
		this.marks = marks;
		this.items = items;
	}

	@Override
	public void onPageSelected(int position) {
		marks.selectMark(position);
		// Example: with three items the pages are 0 to 3, and selecting page 3 finishes the
		// activity.
		boolean isTrailingPage = position == items.size();
		// The page scrolled to is seen; the trailing page has no item.
		if (!isTrailingPage) {
			activity.markSeen((GuideItem) items.get(position));
		}
		if (isTrailingPage) {
			activity.finish();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
