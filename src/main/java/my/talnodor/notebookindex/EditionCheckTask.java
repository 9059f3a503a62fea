/*
 * Runs on the owner's handler after an edition check: it may show dialog 5, then applies the note
 * limit and reloads the list with an empty argument array.
 */
package my.talnodor.notebookindex;

import my.talnodor.marketing.About;

import java.util.Locale;

import my.talnodor.StringIds;

class EditionCheckTask implements Runnable {
	final EditionCheckCallback owner;

	EditionCheckTask(EditionCheckCallback outer) {
		owner = outer;
	}

	@Override
	public void run() {
		try {
			// Dialog 5 shows only when the edition and channel string resources, lowercased in the
			// US locale, equal the two fixed values and the about object reports the free edition.
			if (owner.owner.getString(StringIds.edition).toLowerCase(Locale.US)
					.equals("pro")
					&& owner.owner.getString(StringIds.channel)
							.toLowerCase(Locale.US).equals("googleplay")
					&& owner.owner.about.getEdition() == About.Edition.FREE) {
				owner.owner.showDialog(5);
			}
			// A throwable from any step stops the remaining steps and is dropped.
			owner.owner.applyNoteLimit();
			owner.owner.adapter.reload(new String[0]);
		} catch (Throwable e) {
		}
	}
}
