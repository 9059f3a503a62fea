/*
 * Collects optional search criteria: a keyword, a from date and a to date, each turned on by its
 * own checkbox. Checking a box enables the matching control and clicks it, so a date box opens its
 * picker straight away. The date pickers report to FromDateListener and ToDateListener, which are
 * given this dialog; fromDate, toDate and updateDateButtons are package-visible. Search passes
 * null for each unchecked criterion to the SearchListener and then dismisses the dialog.
 */
package my.talnodor.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.Date;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;

public class SearchDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private CheckBox keywordCheck;
	private CheckBox fromCheck;
	private CheckBox toCheck;
	private EditText keywordInput;
	private Button fromButton;
	private Button toButton;
	private Button searchButton;
	private Button cancelButton;
	/**
	 * Both dates start at the moment the dialog is built.
	 */
	java.util.Date fromDate = new java.util.Date();
	java.util.Date toDate = new java.util.Date();
	
	private SearchListener callback;
	private DatePickerDialog fromPicker;
	private DatePickerDialog.OnDateSetListener fromDateListener = new FromDateListener(this);
	private DatePickerDialog toPicker;
	private DatePickerDialog.OnDateSetListener toDateListener = new ToDateListener(this);
	
	public SearchDialog(Context context) {
		super(context);
		setup();
	}
	
	/**
	 * The content view must be set before bindViews, and initState and bindListeners use the views
	 * that bindViews finds.
	 */
	private void setup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.search_dialog);
		bindViews();
		initState();
		bindListeners();
	}
	
	private void bindViews() {
		keywordCheck = (CheckBox) findViewById(ViewIds2.checkBoxKeyword);
		fromCheck = (CheckBox) findViewById(ViewIds2.checkBoxFrom);
		toCheck = (CheckBox) findViewById(ViewIds2.checkBoxTo);
		keywordInput = (EditText) findViewById(ViewIds2.keyword);
		fromButton = (Button) findViewById(ViewIds2.btnSearchFromDate);
		toButton = (Button) findViewById(ViewIds2.btnSearchToDate);
		searchButton = (Button) findViewById(ViewIds2.startSearch);
		cancelButton = (Button) findViewById(ViewIds2.cancel);
	}
	
	private void initState() {
		keywordInput.requestFocus();
		// The date buttons show their dates even while their checkboxes are unchecked.
		updateDateButtons();
		
		setTitle(StringIds.search);
	}
	
	private void bindListeners() {
		CheckBox[] checkbox = new CheckBox[] {keywordCheck, fromCheck, toCheck};
		for (CheckBox cb: checkbox) {
			cb.setOnCheckedChangeListener(this);
		}
		
		View[] buttons = new View[] {fromButton, toButton, searchButton, cancelButton};
		for (View b: buttons) {
			b.setOnClickListener(this);
		}
	}
	
	final void updateDateButtons() {
		String fromText = DateUtils.formatDateTime(getContext(), fromDate.getTime(), DateUtils.FORMAT_ABBREV_ALL);
		String toText = DateUtils.formatDateTime(getContext(), toDate.getTime(), DateUtils.FORMAT_ABBREV_ALL);
		String fromTitle = getContext().getString(StringIds.fromDate);
		String toTitle = getContext().getString(StringIds.toDate);
		
		// The title resources are format strings that take the formatted date as their argument.
		fromTitle = String.format(fromTitle, fromText);
		toTitle = String.format(toTitle, toText);
		
		fromButton.setText(fromTitle);
		toButton.setText(toTitle);
	}

	public void setCallback(SearchListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		View v = null;
		
		// Each checkbox is matched by id to the control it governs.
		if (buttonView.getId() == ViewIds2.checkBoxKeyword) {
			v = keywordInput;
		} else if (buttonView.getId() == ViewIds2.checkBoxFrom) {
			v = fromButton;
		} else if (buttonView.getId() == ViewIds2.checkBoxTo) {
			v = toButton;
		}
		
		v.setEnabled(isChecked);
		if (isChecked) {
			// For the keyword field a click just hands it the click; for a date button it opens
			// the picker.
			v.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds2.btnSearchFromDate) {
			// The from picker is built once and reused, so it opens at what it last showed. The to
			// picker below is rebuilt on every click from toDate.
			if (fromPicker == null) {
				// Date.getYear counts years from 1900, so 1900 is added back. getMonth is
				// zero-based, as DatePickerDialog expects.
				fromPicker = new DatePickerDialog(getContext(), fromDateListener, 
						fromDate.getYear() + 1900, fromDate.getMonth(), fromDate.getDate());
			}
			fromPicker.show();
		} else if (v.getId() == ViewIds2.btnSearchToDate) {
			toPicker = new DatePickerDialog(getContext(), toDateListener,
					toDate.getYear() + 1900, toDate.getMonth(), toDate.getDate());
			toPicker.show();
		} else if (v.getId() == ViewIds2.startSearch) {
			// The label is changed and both buttons are disabled only while the callback runs on
			// this thread; they are restored before the dialog is dismissed.
			searchButton.setText(StringIds.searching);
			searchButton.setEnabled(false);
			cancelButton.setEnabled(false);
			
			String keyword = keywordCheck.isChecked() ? keywordInput.getText().toString() : null;
			// The dialog's own Date objects are passed on, not copies.
			Date from = fromCheck.isChecked() ? fromDate : null;
			Date to = toCheck.isChecked() ? toDate : null;
			
			if (callback != null) {
				callback.onSearch(keyword, from, to);
			}
			
			searchButton.setText(StringIds.search);
			searchButton.setEnabled(true);
			cancelButton.setEnabled(true);
			
			dismiss();
		} else if (v.getId() == ViewIds2.cancel) {
			dismiss();
		}
	}
}
