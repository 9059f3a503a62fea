/*
 * Robolectric tests of the tutorial pager and of its start from the notebook index. Started with
 * no extra it shows every page, while "showNew" leaves out pages that were already seen and
 * finishes when nothing is left. The first index launch starts the tutorial with "showNew", and
 * later launches do not.
 */
package my.talnodor;

import static my.talnodor.EditorTests.dir;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import my.talnodor.notebookindex.NotebookIndex;
import my.talnodor.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTutorialTest {
    /**
     * Reused for each build so that each one asks only for pages not seen yet.
     */
    private final Intent showNew = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)
            .putExtra("showNew", true);

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(ViewIds2.view_pager);
    }

    @Test
    public void pagesSeenAreLeftOutWithShowNew() {
        Activity a = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(4, pager(a).getAdapter().getCount()); // three guide pages and the closing one
        // Moving to page 1 marks the pages seen, and the full tutorial stays open.
        pager(a).setCurrentItem(1);
        assertFalse(a.isFinishing());

        a = Robolectric.buildActivity(TutorialActivity.class, showNew).setup().get();
        // After that, only two pages remain for showNew, and a third build with showNew finishes
        // at once.
        assertEquals(2, pager(a).getAdapter().getCount());
        pager(a).setCurrentItem(1); // paging past the last page ends it
        assertTrue(a.isFinishing());
        assertTrue(Robolectric.buildActivity(TutorialActivity.class, showNew).setup().get().isFinishing());
    }

    @Test
    public void firstRunStartsTheTutorialOnce() throws Exception {
        dir();
        // dir() has reset the index state, so this counts as the first run. The second index in
        // the same test starts nothing.
        Activity index = Robolectric.buildActivity(NotebookIndex.class).setup().get();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showNew", false));
        index = Robolectric.buildActivity(NotebookIndex.class).setup().get();
        assertNull(shadowOf(index).getNextStartedActivity());
    }
}
