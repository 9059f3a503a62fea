package my.talnodor.tutorial;

import android.graphics.drawable.Drawable;

/**
 * One page in the guide
 * 
 */
class GuideItem {
	// description and the resource name
	// only resourceName decides equality
	String text;
	Drawable icon;
	String resourceName;

	GuideItem(String text, Drawable icon, String name) {
		this.text = text;
		this.icon = icon;
		this.resourceName = name;
	}

	/**
	 * Equality depends only on resourceName, so seen-markers built without text or icon still
	 * match the real items.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof GuideItem) {
			return this.resourceName
					.equals(((GuideItem) o).resourceName);
		} else {
			return false;
		}
	}
}
