package my.talnodor.dialog;

import java.io.File;

/**
 * Told of each notebook folder that CreateNotebookDialog made.
 */
public interface NotebookCreatedListener {
	void onCreated(File dir);
}
