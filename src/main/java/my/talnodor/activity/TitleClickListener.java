package my.talnodor.activity;

import android.view.View;

/**
 * Hands a click on the action bar's title view to the activity.
 */
class TitleClickListener implements View.OnClickListener {
	final TalnodorBaseActivity activity;

	TitleClickListener(TalnodorBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onTitleClicked(v);
	}
}
