/*
 * SetLabelsDialog calls this on confirm only when the positive or negative label set differs from
 * what was loaded.
 */
package my.talnodor.dialog;

import java.util.Set;

public interface LabelsCallback {
	void onLabelsChanged(Set oldLabels, Set newLabels, Set oldNegativeLabels, Set newNegativeLabels);
}
