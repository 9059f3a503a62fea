package my.talnodor.notebookindex;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import my.talnodor.common.ArrayUtil;
import my.talnodor.common.io.PathUtils;

class ReloadTask extends AsyncTask<Void, Void, Collection> {
	final NotebookIndexAdapter adapter;
	private String[] names;
	private Object[] shown;
	public ReloadTask(NotebookIndexAdapter adapter, String...names) {
		super();
		this.adapter = adapter;
		this.names = names;
	}
	
	/**
	 * True only when ns holds the same names as the adapter showed when the reload started, in the
	 * same order.
	 */
	boolean matchesCurrent(String[] ns) {
		if(ns.length != shown.length)
			return false;
		for(int i = 0; i < shown.length; i++)
			if(!shown[i].equals(ns[i]))
				return false;
		return true;
	}

	// The adapter is read here, on the UI thread that changes it; the worker compares this copy.
	@Override
	protected void onPreExecute() {
		shown = new Object[adapter.getCount()];
		for(int i = 0; i < shown.length; i++)
			shown[i] = adapter.getItem(i);
	}
	
	protected Collection loadNames(Void...params) {
		// Note files come first, then index results for the current sort order and filter.
		String[] ns = ArrayUtil.concatStrings(
			PathUtils.toPaths(adapter.notebook.listNotes()),			
			adapter.notebookIndex.queryFileNames(adapter.sortOrder, adapter.filter));
		
		if (matchesCurrent(ns)) { // skips reload
			// A cancelled task ends in onCancelled instead of onPostExecute, so only the named
			// items are refreshed.
			cancel(true);
		}

		for(String s: names) {
			adapter.itemCache.invalidate(s);
		}
		
		return Arrays.asList(ns);
	}
	
	protected void restoreItems(Collection ns) {
		if(names.length>0){
			// Batches the removals and inserts into a single notifyDataSetChanged at the end.
			adapter.setNotifyOnChange(false);
		}
		for(String s: names) { // Re-inserts each shown item at its position so its view is refreshed.
			int loc = adapter.getPosition(s);
			if(loc >= 0) {
				adapter.removeItem(s);
				adapter.insert(s, loc);
			}
		}
		if(names.length>0)
			adapter.notifyDataSetChanged();
	}
	
	protected void applyResults(Collection ns) {
		if (isCancelled()) {
			restoreItems(new ArrayList());
		} else {
			adapter.setNotifyOnChange(false);
			adapter.clear();
			adapter.addAll(ns);
			adapter.notifyDataSetChanged();

			int before = adapter.selectedNames.size();
			// The listener is told only when names actually dropped out.
			adapter.selectedNames.retainAll(ns); // removes all of the elements from selectedNames that are not contained in ns
			if(before != adapter.selectedNames.size() && adapter.selectionListener != null)
				adapter.selectionListener.onSelectionChanged(adapter.selectedNames);
		}
	}
	
	@Override
	protected Collection doInBackground(Void... params) {
		return loadNames(params);
	}

	@Override
	protected void onCancelled(Collection ns) {
		restoreItems(ns);
	}
		
	@Override
	protected void onPostExecute(Collection ns) {
		applyResults(ns);
	}
}
