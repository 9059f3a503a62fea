/*
 * Receives the edition check result and posts an EditionCheckTask to the owner's handler. Nothing
 * is posted when the activity is finishing or has no handler.
 */
package my.talnodor.notebookindex;

import com.nachuantech.marketing.EditionCheckListener;

class EditionCheckCallback implements EditionCheckListener {

	final NotebookIndex owner;

	EditionCheckCallback(NotebookIndex owner1) {
		owner = owner1;
	}

	@Override
	public void onChecked() {
		if(owner.isFinishing() || owner.handler==null){
			return;
		}
		owner.handler.post(new EditionCheckTask(this));
	}
}
