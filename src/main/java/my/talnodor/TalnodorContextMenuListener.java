/*
 * Adds three items that carry the platform's cut, copy and paste ids, and passes the id of the
 * chosen item to noteInfoView.onContextItem.
 */
package my.talnodor;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

/**
 * The note's context menu: cut, copy and paste on the selection.
 */
class TalnodorContextMenuListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
	final Talnodor talnodor;

	TalnodorContextMenuListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The three items share group 0 and order 0, so they keep the order in which they are
		// added.
		menu.add(0, android.R.id.cut, 0, StringIds.cut).setOnMenuItemClickListener(this);
		menu.add(0, android.R.id.copy, 0, StringIds.copy).setOnMenuItemClickListener(this);
		menu.add(0, android.R.id.paste, 0, StringIds.paste).setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		talnodor.noteInfoView.onContextItem(item.getItemId());
		// Returning true marks the click as handled, so the activity's onContextItemSelected is
		// not also called.
		return true;
	}
}
