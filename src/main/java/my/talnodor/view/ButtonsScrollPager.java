package my.talnodor.view;

import android.view.MotionEvent;

class ButtonsScrollPager {
		 
		 final ButtonsHorizontalScrollView scrollView;
		 
		 ButtonsScrollPager(ButtonsHorizontalScrollView scrollView) {
			 this.scrollView = scrollView;
		 }
		 
		 //pages one view width from the touch down position in the direction of scrollDir
		 int computeTargetScroll(int scrollDir) {
				int elemWidth = scrollView.getWidth() - scrollView.getPaddingLeft() -
						scrollView.getPaddingRight();
				// Zero or negative scrollDir pages left.
				int finalPageDir = scrollDir > 0 ? +1 : -1;
				
				int prevPageDir;
				// A touch that did not move counts as a rightward scroll.
				if (upScrollX >= downScrollX) {
					prevPageDir = +1;
				} else {
					prevPageDir = -1;
				}
				
				if (finalPageDir * prevPageDir < 0) {
					//direction differs from the last touch: stay at the touch down position
					return downScrollX; 
				} else {
					// E.g. width 300 with 10 padding each side pages 280 px: from 560 to 840 or
					// 280.
					return downScrollX + finalPageDir * elemWidth;
				}
		}
		 
		/**
		 * Only down and up positions are recorded; both are 0 until the first touch.
		 */
		void trackScrollOnTouch(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downScrollX = scrollView.getScrollX();
				break;
			case MotionEvent.ACTION_UP:
				upScrollX = scrollView.getScrollX();
				break;
			}
		}
		 
		 private int downScrollX;
		 private int upScrollX;
	}
