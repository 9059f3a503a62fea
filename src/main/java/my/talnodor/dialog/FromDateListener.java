/*
 * Sets the search's start date to midnight of the picked day and refreshes the date buttons.
 */
package my.talnodor.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateListener implements DatePickerDialog.OnDateSetListener {
	final SearchDialog dialog;

	FromDateListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Date wants years since 1900: 2020 is passed as 120.
		dialog.fromDate = new java.util.Date(year - 1900, month, day);
		dialog.updateDateButtons();
	}
}
