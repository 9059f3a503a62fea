/*
 * Shows a paged guide built from two parallel resource arrays of images and intro texts. onCreate
 * drops the title and then builds the content. With the showNew extra, items whose resource names
 * are keys in the tutorial preferences are removed first, and an empty list finishes the activity
 * at once. Each item becomes a page, a blank transparent page is appended, and the dot marks count
 * only the real items. Seen state is one boolean preference per item, keyed by the image resource
 * name.
 */
package my.talnodor.tutorial;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import my.talnodor.LayoutRes;
import my.talnodor.OptionResourceIds;
import my.talnodor.ViewIds2;
import my.talnodor.common.PrefsUtil;

public class TutorialActivity extends Activity {
	private View inflateLayout(int xmlResId) {
		return LayoutInflater.from(this).inflate(xmlResId, null);
	}

	private void showGuide() {
		List items;
		{
			items = loadItems();
			// Defaults to false, in which case every item is shown again, including seen ones.
			boolean showNewOnly = getIntent().getBooleanExtra(
					"showNew", false);
			if (showNewOnly) {
				removeSeen(items);
			}
		}
		{
			// viewPager & items
			if (items.isEmpty()) {
				finish();
			} else {
				showPager(items);
			}
		}
	}

	private void removeSeen(List items) {
		// removeAll matches through GuideItem.equals, which compares only resourceName, so the
		// placeholder items from loadSeen remove the real items that have the same name.
		items.removeAll(loadSeen());
	}

	// when scrolled to this item, mark it seen
	// must use the same preferences as loadSeen!
	void markSeen(GuideItem item) {
		PrefsUtil.putBooleanPref(this,
				"tutorial", item.resourceName, true);
	}

	private View buildPage(GuideItem item) {
		View v = inflateLayout(LayoutRes.guide_flip);
		((ImageView) v.findViewById(ViewIds2.flip)).setImageDrawable(item.icon);
		((TextView) v.findViewById(ViewIds2.introduction)).setText(item.text);
		v.setTag(item.resourceName);
		return v;
	}

	/**
	 * Every key counts as seen, whatever its stored value. The placeholder items carry only the
	 * name, which is all that equality needs.
	 */
	private List loadSeen() {
		Map<String, ?> all = getSharedPreferences("tutorial",
				MODE_PRIVATE).getAll();
		List<GuideItem> seen = new ArrayList<GuideItem>();
		Set<String> names = all.keySet();
		for (String s : names) {
			seen.add(new GuideItem("", null, s));
		}
		return seen;
	}

	private void showPager(List items) {
		View v = inflateLayout(LayoutRes.guide_view);
		DotMarks dotMarks = (DotMarks) v.findViewById(ViewIds2.dot_marks);
		dotMarks.addMarks(items.size());
		ViewPager viewPager = (ViewPager) v.findViewById(ViewIds2.view_pager);
		viewPager.setAdapter(createAdapter(items));
		// The listener marks pages reached by scrolling. Page 0 is shown without a page change,
		// hence the direct markSeen below.
		viewPager.setOnPageChangeListener(new PageChangeListener(this,
				dotMarks, items));
		// first one seen
		markSeen((GuideItem) items.get(0));

		setContentView(v);
	}

	private List loadItems() {
		List items = new ArrayList();
		final Resources res = getResources();
		TypedArray images = res
				.obtainTypedArray(OptionResourceIds.guide_view_images);
		TypedArray text = res.obtainTypedArray(OptionResourceIds.guide_intro_text);
		// Entry i of the text array goes with entry i of the image array, and the image array's
		// length sets the count.
		for (int i = 0; i < images.length(); i++) {
			String intro = text.getString(i);
			Drawable icon = images.getDrawable(i);
			String resourceName = res.getResourceName(images.getResourceId(i,
					0));
			items.add(new GuideItem(intro, icon, resourceName));
		}
		images.recycle();
		text.recycle();
		return items;
	}

	private GuidePagerAdapter createAdapter(List items) {
		List/* <View> */views = new ArrayList();
		for (Iterator it = items.iterator(); it.hasNext();) {
			GuideItem item = (GuideItem) it.next();
			views.add(buildPage(item));
		}
		// trailing transparent page, scrolling onto it ends the guide
		View trailingPage = inflateLayout(LayoutRes.guide_flip);
		trailingPage.setBackgroundColor(Color.TRANSPARENT);
		views.add(trailingPage);
		return new GuidePagerAdapter(views);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which showGuide reaches through showPager.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showGuide();
	}
}
