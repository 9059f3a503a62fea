package my.talnodor.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateListener implements DatePickerDialog.OnDateSetListener {
	final SearchDialog dialog;

	ToDateListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The end date is the end of the chosen day, so notes of that day are found.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		dialog.toDate = new java.util.Date(year - 1900, month, day, 23, 59, 59);
		dialog.updateDateButtons();
	}
}
