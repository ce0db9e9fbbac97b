/*
 * Robolectric tests drive MainActivity through its drawer, its spinners and the home button, then
 * check which BookFragment is shown, its arguments, the title and the displayed text. start builds
 * a fresh activity for each test. The tests idle the main looper after each action so that queued
 * fragment transactions and spinner selection events run before the assertions. settledDrawer
 * completes drawer slides, because no frames are drawn under Robolectric.
 */
package rashi.tora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private void idle() {
		// selectItem commits its transaction asynchronously, so without this page() could still
		// return the previous fragment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DrawerLayout settledDrawer() {
		DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
		// Robolectric draws no frames: finish the slide as the next two frames would.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawerLayout.computeScroll();
		drawerLayout.computeScroll();
		idle();
		return drawerLayout;
	}

	private Fragment page() {
		// Returns whatever fragment currently occupies content_frame, which is null until a
		// transaction has run.
		return activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	private Spinner spinner(int id) {
		return activity.findViewById(id);
	}

	private String text() {
		return ((TextView) activity.findViewById(R.id.TextView02)).getText().toString();
	}

	@Test
	public void startListsTheBooksAndShowsTheIntroduction() {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		// Six rows, matching the six PEREK_COUNTS entries.
		assertEquals(6, drawer.getAdapter().getCount());
		assertEquals("דברים", drawer.getAdapter().getItem(5));
		assertEquals("הקדמה", activity.getTitle());
		// The introduction has one chapter, so the chapter spinner holds a single entry.
		assertEquals(1, spinner(R.id.spinner1).getCount());
		assertEquals("הקדמה א\n", text());
	}

	@Test
	public void drawerPickOpensTheBookAtChapterOne() {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(drawer);
		assertTrue(settledDrawer().isDrawerOpen(drawer));
		// A null view is enough: the list's click listener forwards position 5 to selectItem(5).
		drawer.performItemClick(null, 5, 5);
		assertFalse(settledDrawer().isDrawerVisible(drawer));
		assertEquals(5, page().getArguments().getInt(BookFragment.BOOK_NUMBER));
		// 34 is PEREK_COUNTS[5].
		assertEquals(34, page().getArguments().getInt(BookFragment.PEREK_COUNT));
		assertEquals(5, drawer.getCheckedItemPosition());
		assertEquals("דברים", activity.getTitle());
		assertEquals(34, spinner(R.id.spinner1).getCount());
		// Zero-based: position 33 is the last of the 34 entries.
		assertEquals("לד", spinner(R.id.spinner1).getItemAtPosition(33));
		assertEquals("דברים א\n", text());
	}

	@Test
	public void chapterPickShowsThatChaptersText() {
		activity.selectItem(1);
		idle();
		assertEquals(50, spinner(R.id.spinner1).getCount());
		// Selection indexes are zero-based, so 26 is chapter 27 and 49 is the last of the book's
		// 50 chapters.
		spinner(R.id.spinner1).setSelection(26);
		idle();
		assertEquals("בראשית כז\n", text());
		spinner(R.id.spinner1).setSelection(49);
		idle();
		assertEquals("בראשית נ\n", text());
	}

	@Test
	public void bookPickerSkipsItsFirstEventThenOpensTheBook() {
		activity.selectItem(2);
		// Attaches the fragment now, before idling, so the fragment captured below is the one
		// whose book spinner fires its first selection event during idle().
		activity.getFragmentManager().executePendingTransactions();
		Fragment opened = page();
		idle();
		// The same instance still shown proves that the initial spinner event did not open the
		// book again.
		assertSame(opened, page());
		assertEquals(2, spinner(R.id.spinnerBook).getSelectedItemPosition());
		spinner(R.id.spinnerBook).setSelection(4);
		idle();
		assertEquals(4, page().getArguments().getInt(BookFragment.BOOK_NUMBER));
		assertEquals("במדבר", activity.getTitle());
		assertEquals("במדבר א\n", text());
	}

	@Test
	public void homeButtonOpensAndClosesTheDrawer() {
		// The menu exists only if onCreateOptionsMenu inflated it during setup.
		assertNotNull(shadowOf(activity).getOptionsMenu());
		// The home id is routed to the drawer toggle, which reports it handled; the second
		// identical call closes the drawer again.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(settledDrawer().isDrawerOpen(GravityCompat.START));
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertFalse(settledDrawer().isDrawerVisible(GravityCompat.START));
	}
}
