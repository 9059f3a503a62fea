/*
 * Serves as the base single-line text dialog with confirm and cancel. Subclasses override getInput
 * to normalise the text and validate to judge it. refreshValidation applies the result by enabling
 * or disabling confirm and showing the message. A TextChangeWatcher holding this dialog is
 * attached to the field. Confirm and cancel pass the current input to the callback, if one is set,
 * and then dismiss.
 */
package my.talnodor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import my.talnodor.LayoutRes;
import my.talnodor.ViewIds2;
import my.talnodor.files.ValidationResult;

public class TextInputDialog extends Dialog implements View.OnClickListener {
	
	private EditText inputField;
	private TextView errorView;
	private Button confirmButton;
	private Button cancelButton;
	
	private TextInputCallback callback;
	/**
	 * Field initialisers run before the constructor body, so the watcher exists when setup
	 * registers it. Subclass fields do not exist yet at that point.
	 */
	private TextWatcher watcher = new TextChangeWatcher(this);

	public TextInputDialog(Context context) {
		super(context);
		setup();
	}

	private void setup() {
		setContentView(LayoutRes.text_input_dialog);
		// Keeps the soft keyboard shown while the dialog is open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		confirmButton = (Button) findViewById(ViewIds2.btnConfirm);
		cancelButton = (Button) findViewById(ViewIds2.btnCancel);
		inputField = (EditText) findViewById(ViewIds2.inputEditText);
		errorView = (TextView) findViewById(ViewIds2.errorMessage);
	}

	private void bindListeners() {
		inputField.addTextChangedListener(watcher);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	private void confirm() {
		if (callback != null) {
			callback.onConfirm(getInput());
		}
		// The dialog closes even when no callback is set.
		dismiss();
	}
	
	private void cancelInput() {
		if (callback != null) {
			callback.onCancel(getInput());
		}
		dismiss();
	}
	
	/**
	 * Validates the input as getInput returns it, so a subclass's trimming applies here too.
	 */
	final void refreshValidation() {
		ValidationResult r = validate(getInput());
		
		if (r.valid) {
			confirmButton.setEnabled(true);
			errorView.setText("");
		} else {
			confirmButton.setEnabled(false);
			errorView.setText(r.message);
		}
	}
	
	protected String getInput() {
		return inputField.getText().toString();
	}
	
	/**
	 * By default any input is valid, so confirm stays enabled.
	 */
	protected ValidationResult validate(String input) {
		return new ValidationResult(true, "");
	}

	public void setCallback(TextInputCallback callback) {
		this.callback = callback;
	}
	
	public void setInputText(String input) {
		inputField.setText(input);
		// Puts the cursor at the end; "abc" puts it at 3.
		inputField.setSelection(input.length());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds2.btnConfirm) {
			confirm();
		} else if (v.getId() == ViewIds2.btnCancel) {
			cancelInput();
		}
	}
}
