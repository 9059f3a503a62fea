/*
 * Edits which labels apply, with each label in one of three states. load copies all labels into a
 * sorted set, keeps the caller's positive, neutral and negative sets, and fills the adapter. Taps
 * toggle a row's status, and create either adds a new label at the top as positive or marks an
 * existing one positive. Confirm collects the positive and negative rows and calls LabelsCallback
 * only if either set differs from the loaded one. load must run before rows are shown or buttons
 * are used, because the rows and statusOf depend on these sets.
 */
package my.talnodor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;
import my.talnodor.view.adapter.Status;
import my.talnodor.view.adapter.TristateListAdapter;

public class SetLabelsDialog extends Dialog implements View.OnClickListener {

	EditText newLabelInput;
	Button createButton;
	ListView listView;
	Button confirmButton;
	Button cancelButton;
	
	TristateListAdapter adapter;
	
	/**
	 * This is the dialog's own sorted copy, so labels created here are not added to the caller's
	 * set.
	 */
	Set<String> allLabels;
	/**
	 * The caller's sets are held by reference and only read. The negative set is used only for the
	 * comparison at confirm.
	 */
	Set<String> positiveLabels;
	Set<String> neutralLabels;
	Set<String> negativeLabels;
	LabelsCallback callback;
	
	public SetLabelsDialog(Context context) {
		super(context);
		setup();
	}
	
	/**
	 * Neutral takes precedence over positive, and a label in neither set counts as negative. For
	 * example, a label in both neutral and positive shows as NEUTRAL.
	 */
	private Status statusOf(String label) {
		if (neutralLabels.contains(label)) {
			return Status.NEUTRAL;
		} else {
			return positiveLabels.contains(label) ? Status.POSITIVE : Status.NAGATIVE;
		}
	}
	
	private void setup() {
		setTitle(StringIds.titleSetLabels);
		setContentView(LayoutRes.set_labels);
		bindViews();
		
		adapter = new TristateListAdapter(getContext());
		listView.setAdapter(adapter);
		
		bindListeners();
	}
	
	private void insertItem(String label, int position, Status status) {
		// A negative position means append at the end.
		if (position < 0) {
			position = adapter.getCount();
		}
		
		adapter.insertItem(label, position, status);
	}
	
	private void setItemStatus(String label, Status status) {
		adapter.setStatus(label, status);
	}

	private void bindListeners() {
		View[] buttons = {createButton, confirmButton, cancelButton};
		for (View b: buttons) {
			b.setOnClickListener(this);
		}
		
		listView.setOnItemClickListener(new LabelItemClickListener(this));
	}
	
	private void bindViews() {
		newLabelInput = (EditText) findViewById(ViewIds2.editTextNewLabel);
		createButton = (Button) findViewById(ViewIds2.buttonCreateLabel);
		listView = (ListView) findViewById(ViewIds2.listLabels);
		confirmButton = (Button) findViewById(ViewIds2.buttonConfirm);
		cancelButton = (Button) findViewById(ViewIds2.buttonCancel);
	}
	
	private void reloadItems() {
		adapter.clear();
		// Rows follow TreeSet order, so they are sorted.
		Iterator<String> it = allLabels.iterator();
		while (it.hasNext()) {
			String one = it.next();
			
			insertItem(one, -1, statusOf(one));
		}
	}
	
	private void createLabel() {
		String newLabel = newLabelInput.getText().toString();
		// Creating an existing label marks its row positive instead of adding a duplicate.
		if (allLabels.contains(newLabel)) {
			setItemStatus(newLabel, Status.POSITIVE);
		} else {
			insertItem(newLabel, 0, Status.POSITIVE);
			// It is added to allLabels too, so creating the same name again takes the branch
			// above.
			allLabels.add(newLabel);
		}
	}
	
	/**
	 * The result is a sorted set of the row items whose status is POSITIVE.
	 */
	private TreeSet collectPositive() {
		TreeSet set = new TreeSet();
		
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getStatus(i) == Status.POSITIVE) {
				set.add(adapter.getItem(i));
			}
		}
		
		return set;
	}
	
	private TreeSet collectNegative() {
		TreeSet set = new TreeSet();
		
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getStatus(i) == Status.NAGATIVE) {
				set.add(adapter.getItem(i));
			}
		}
		
		return set;
	}
	
	public void load(Set all, Set positive, Set neutral, Set negative) {
		allLabels = new TreeSet(all);
		this.positiveLabels = positive;
		this.neutralLabels = neutral;
		this.negativeLabels = negative;
		
		reloadItems();
	}
	
	public void setCallback(LabelsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds2.buttonCreateLabel) {
			createLabel();
			newLabelInput.setText("");
		} else if (v.getId() == ViewIds2.buttonConfirm) {
			if (newLabelInput.getText().length() > 0) {
				// create the typed label before confirming.
				createButton.performClick();
			}
			
			TreeSet newPositiveLabels = collectPositive();
			TreeSet newNegativeLabels = collectNegative();
			
			if (callback != null) {
				// Set.equals compares contents only, so loaded {a} against collected {a} raises no
				// callback.
				if (!positiveLabels.equals(newPositiveLabels)
						|| !negativeLabels.equals(newNegativeLabels)) {
					callback.onLabelsChanged(positiveLabels, newPositiveLabels, negativeLabels, newNegativeLabels);
				}
			}
			// The dialog closes whether or not anything changed.
			dismiss();
		} else if (v.getId() == ViewIds2.buttonCancel) {
			dismiss();
		}
	}
}
