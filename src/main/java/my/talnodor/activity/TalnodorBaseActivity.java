/*
 * Base activity for Talnodor screens. It sets up a clickable custom action bar title, a
 * sync-status receiver and an analytics session. On free editions it also shows an interstitial ad
 * on back press, at most every ten minutes. Setup in onCreate only happens when isLicensed reports
 * mounted storage with its directories. Otherwise about and titleView stay null, and onDestroy and
 * setTitle guard for that. Subclasses hook in through onStartExtra, onStopExtra, onSyncChanged and
 * onSyncProgress, and set widgetUpdatePending to request a widget refresh on the next pause.
 */
package my.talnodor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import my.talnodor.marketing.About;

import java.util.Locale;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;
import my.talnodor.appwidget.TalnodorAppWidgetProvider;
import my.talnodor.common.AppUtil;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.service.FileIndexSyncService;
import my.talnodor.storage.NoteStorage;
import my.talnodor.tutorial.TutorialActivity;

//a base activity that handles ads, update, and action bar title for Talnodor
public class TalnodorBaseActivity extends SherlockActivity {
	/**
	 * Set by subclasses after changing notes. It is consumed and cleared in updateWidgets during
	 * onPause.
	 */
	protected boolean widgetUpdatePending = false;

	//title--------------------------------------------------
	private TextView titleView;
	/**
	 * Built in the constructor so it is ready before the first onResume registers the receiver.
	 */
	private IntentFilter syncFilter = new IntentFilter();
	private BroadcastReceiver syncReceiver;

	//ads------------------------------------------
	private static final String PREFS_NAME = "my.talnodor.activity.TalnodorBaseActivity";
	/**
	 * Stays null unless loadAds ran, so onBackPressed falls back to finish().
	 */
	private InterstitialAd interstitialAd;

	//end ads------------------------------------------
	protected NoteIndex notebookIndex;

	//listen for the sync service reporting changes and progress
	public TalnodorBaseActivity() {
		// Both actions are the ones SyncStatusReceiver dispatches on.
		syncFilter.addAction("my.talnodor.service.FileIndexSyncService.change_detected");
		syncFilter.addAction("my.talnodor.service.FileIndexSyncService.updated");		
		
		syncReceiver = new SyncStatusReceiver(this);
	}

	protected boolean isLicensed() {
		return NoteStorage.checkStorageMounted(this) && NoteStorage.hasStorageDirs(this);
	}


	//extension points, for child classes
	protected void onStartExtra() {}
	protected void onStopExtra() {}
	protected void onSyncChanged() {}
	protected void onSyncProgress(int percent) {}
	
	//methods--------------------------------------------------
	@Override
	public void onBackPressed() {
		// Only the task root shows the ad. There the activity is not finished now;
		// AdDismissListener finishes it when the ad is closed.
		if (isTaskRoot() && interstitialAd != null && interstitialAd.isReady()) {
			interstitialAd.show();
			// Recording the show time here is what shouldShowAds reads to enforce the ten-minute
			// gap.
			getSharedPreferences(TalnodorBaseActivity.PREFS_NAME, 0).edit().putLong("lastIntAds", System.currentTimeMillis()).commit();
		}
		else
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isLicensed()) {
			about = AppUtil.showAbout(this);
			about.start();

			notebookIndex = NoteIndex.getInstance(this.getApplicationContext());

			// The sync service and the new-version notice start only from the task's root
			// activity, not from activities stacked above it.
			if (isTaskRoot()) {
				startSyncService();

				if (com.nachuantech.marketing.notice.NewVersionNotice.isDue(this))  {
					com.nachuantech.marketing.notice.NewVersionNotice.createDialog(this, about).show();
					//show the tutorial as well
					startActivity(new Intent(this.getBaseContext(), TutorialActivity.class).putExtra("showNew", true));
				}
			}

			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

			titleView = (TextView) getLayoutInflater().inflate(LayoutRes.action_title, null);

			titleView.setOnClickListener(new TitleClickListener(this));

			// The inflated view replaces the platform title text. setTitle writes into it.
			actionBar.setCustomView(titleView);
			actionBar.setDisplayShowCustomEnabled(true);

			//ads--------------------------------------------------
			if (about.getEdition() == About.Edition.FREE) {
				// Ads are loaded only for the free edition, and only when the last interstitial is
				// old enough.
				if (shouldShowAds()) {
					loadAds();
				}
			}	
		}
	}

	@Override
	public void onDestroy() {
		// about is null when isLicensed failed in onCreate.
		if (about != null)
			about.stop();

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up in the action bar behaves like back, so it can also show the interstitial.
		if (itemId == android.R.id.home)
			onBackPressed();
		else if (itemId == ViewIds2.about)
			AppUtil.openAccount(this);

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Paired with the registration in onResume. The receiver is registered only while the
		// activity is in the foreground.
		unregisterReceiver(syncReceiver);

		// Widgets refresh on each pause that follows a pending change.
		updateWidgets();

		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(syncReceiver, syncFilter);

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The key depends on whether the edition string reads "pro", ignoring case.
		com.flurry.android.FlurryAgent.onStartSession(this, getFlurryKey());

		onStartExtra();
	}


	@Override
	protected void onStop() {
		// Subclass teardown runs after the framework's onStop and before the analytics session
		// ends.
		super.onStop();

		onStopExtra();

		com.flurry.android.FlurryAgent.onEndSession(this);
	}

	public void onTitleClicked(View source) {

	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleView != null)
			titleView.setText(title);

		// The framework title is blanked so it does not show beside the custom title view.
		super.setTitle("");
	}

	//ads are shown at most once every ten minutes
	private boolean shouldShowAds() {
		SharedPreferences p = getSharedPreferences(PREFS_NAME, 0);
		long lastShowTime = p.getLong("lastIntAds", 0);
		// 1000*60*10 = 600000 ms. With a last show 5 minutes ago, lastShowTime is above the
		// threshold and no ad loads. The default 0 lets the first run show ads.
		long threshold = System.currentTimeMillis() - 1000 * 60 * 10;
		return lastShowTime < threshold;
	}

	private void startSyncService() {
		Intent syncIntent = new Intent(this, FileIndexSyncService.class);
		startService(syncIntent);
	}

	private void updateWidgets() {
		// Clearing the flag after the update refreshes widgets once per pending change, not on
		// every pause.
		if (widgetUpdatePending) {
			TalnodorAppWidgetProvider.updateWidgets(this);
			widgetUpdatePending = false;
		}
	}


    public About about;
	private String getFlurryKey() {
        return 
        	getString(StringIds.edition).toLowerCase(Locale.US).equals("pro") ?
	        	//pro flurry key
	        	"FLURRY_PRO_API_KEY"
	        :
	        	//non pro flurry key
	        	"FLURRY_API_KEY"
        	;
	}	

	//ads------------------------------------------
	private void loadAds() {
		// The listener is attached after loadAd is called. Its only effect is finishing the
		// activity on dismissal.
		interstitialAd = new InterstitialAd(this, "ADMOB_AD_UNIT_ID");
		AdRequest request = new AdRequest();
		interstitialAd.loadAd(request);

		interstitialAd.setAdListener(new AdDismissListener(this));
	}
}
