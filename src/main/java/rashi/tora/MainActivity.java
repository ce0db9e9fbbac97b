/*
 * Hosts a navigation drawer that lists the books and swaps a BookFragment into the content frame
 * for whichever book is picked. onCreate fills the drawer from book_name_array, sends row clicks
 * to selectItem and wires an ActionBarDrawerToggle. onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected keep that toggle in step with the drawer. selectItem passes the book
 * position and its chapter count as fragment arguments, so PEREK_COUNTS must hold one entry per
 * drawer row.
 */
package rashi.tora;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends Activity {
	// Chapters of each book in book_name_array: the introduction, then Genesis to Deuteronomy.
	private static final int[] PEREK_COUNTS = { 1, 50, 40, 27, 36, 34 };

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_list_item, getResources().getStringArray(
						R.array.book_name_array)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only on a fresh start: after recreation the fragment manager restores the shown
		// fragment, and selecting again would replace it with the introduction.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button to open or close the drawer; any other item falls
		// through to the default handling.
		return mDrawerToggle.onOptionsItemSelected(item)
				|| super.onOptionsItemSelected(item);
	}

	public void selectItem(int position) {
		Fragment fragment = new BookFragment();
		Bundle args = new Bundle();
		args.putInt(BookFragment.BOOK_NUMBER, position);
		// The position indexes PEREK_COUNTS directly, so position 5 gives 34, and a position above
		// 5 throws ArrayIndexOutOfBoundsException.
		args.putInt(BookFragment.PEREK_COUNT, PEREK_COUNTS[position]);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		// Runs for both drawer clicks and calls from code, so the startup call in onCreate also
		// checks row 0 and closes the drawer.
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after any saved drawer state is restored, so the indicator matches whether the
		// drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
}
