/*
 * Shows a leaderboard as a swipeable ViewPager with five pages: one per level plus an overall
 * page. A PagerSlidingTabStrip bound to the pager supplies the tabs. Each page is a
 * LeaderBoardFragment told which board to show through its "DiffLevels" argument. The action bar
 * shows a custom view with an up arrow that leaves the screen.
 */
package com.soltador.wordpyramid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;

import com.soltador.wordpyramid.fragment.LeaderBoardFragment;
import com.astuetz.PagerSlidingTabStrip;

public class LeaderBoardActivity extends AppCompatActivity {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private LeaderBoardViewAdapter adapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard_list);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.tab_leader);
		adapter = new LeaderBoardViewAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp into pixels for this screen's density; for example, density 2.0 gives a
		// gap of 8 px between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// The strip reads its tab titles from the pager's adapter through getPageTitle, so the
		// adapter is attached first.
		tabs.setViewPager(pager);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setHomeButtonEnabled(true);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setCustomView(R.layout.action_bar_leaderboard);
		supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow; it is handled like back, and the call still falls
		// through to super.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public class LeaderBoardViewAdapter extends FragmentPagerAdapter {
		/**
		 * The array length sets the page count, and each index lines up with the position cases in
		 * getItem.
		 */
		private final String[] TITLES = { "Level1", "Level2", "Level3", "Level4", "Over All" };

		public LeaderBoardViewAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		/**
		 * FragmentPagerAdapter calls this only when it has no fragment for the position yet. The
		 * level goes in as an argument Bundle, which Android keeps when it recreates the fragment.
		 * Example: position 2 sends "Level3", while position 4 sends "OverAll", which differs from
		 * its tab title "Over All".
		 */
		@Override
		public Fragment getItem(final int position) {
			final Bundle args = new Bundle();
			String level = null;
			switch (position) {
			case 0:
				level = "Level1";
				break;
			case 1:
				level = "Level2";
				break;
			case 2:
				level = "Level3";
				break;
			case 3:
				level = "Level4";
				break;
			case 4:
				level = "OverAll";
				break;
			}
			args.putString("DiffLevels", level);
			Fragment fragment = new LeaderBoardFragment();
			fragment.setArguments(args);
			return fragment;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
