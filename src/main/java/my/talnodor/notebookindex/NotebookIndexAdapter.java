/*
 * Backs a grid of note file names with an ArrayAdapter and keeps the checked names in
 * selectedNames, reporting each change to an optional SelectionListener. Item views write their
 * checks through CheckedChangeListener. ReloadTask rebuilds the list off the UI thread and trims
 * the selection to the names it loaded. Previews live in a cache of at most 50 entries that the
 * lazily built thumbnail loader also uses; removing an item invalidates its entry, which resets
 * the preview.
 */
package my.talnodor.notebookindex;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import org.lucasr.smoothie.ItemManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import my.talnodor.LayoutRes;
import my.talnodor.storage.NoteFileList;
import my.talnodor.view.CheckedTextListener;
import my.talnodor.view.IndexItemView;
import my.talnodor.view.TextCallback;

public class NotebookIndexAdapter extends ArrayAdapter {

	private TextCallback titleClickListener;
	ItemManager thumbnailLoader;
	final Cache<String, IndexPreview> itemCache;
	NoteFileList notebook;
	NoteIndex notebookIndex;

	NotebookIndexQuery filter;
	int sortOrder;
	/**
	 * Raw set also written by CheckedChangeListener and ReloadTask; getSelected hands out this
	 * same set rather than a copy.
	 */
	HashSet selectedNames = new HashSet();

	SelectionListener selectionListener;
	private LayoutInflater inflater;
	private CheckedTextListener checkedListener = new CheckedChangeListener(this);

	public NotebookIndexAdapter(Context context, GridView shelfView, final NoteFileList notebook, int sortOrder, NotebookIndexQuery filter) {
		// Resource id 0 is passed because getView inflates its own item layout.
		super(context, 0);
		this.filter = filter;
		this.sortOrder = sortOrder;
		this.notebook = notebook;

		notebookIndex = NoteIndex.getInstance(getContext().getApplicationContext());
		inflater = LayoutInflater.from(getContext());

		// Any removal, whether through the 50-entry limit or through invalidate, runs
		// EvictionListener, which resets the preview.
		itemCache = CacheBuilder.newBuilder()
			.maximumSize(50)
			.removalListener(new EvictionListener(this)).build();
	}

	public HashSet getSelected() {
		return selectedNames;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public void setTitleClickListener(TextCallback c) {
		titleClickListener = c;
	}
	
	public void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	public void clearSelection() {
		selectedNames.clear();
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(selectedNames);
		}
		notifyDataSetChanged();
	}

	public void changeSortOrder(int sortOrder) {
		setSortOrder(sortOrder);
		reload();
	}
	
	/**
	 * Adds each currently shown name and notifies once at the end rather than once per item.
	 */
	public void selectAll() {
		for(int i = 0; i < getCount(); i++) {
			selectedNames.add(getItem(i));
		}

		if(selectionListener != null) {
			selectionListener.onSelectionChanged(selectedNames);
		}
		notifyDataSetChanged();
	}

	/*
	 * Compatibility
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void addAll(Collection c) {
		// ArrayAdapter.addAll exists only from Honeycomb on, so older platforms add the names one
		// by one.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			for (String str : (Collection<String>) c) super.add(str);
		} else {
			super.addAll(c);
		}
	}

	/**
	 * Routed through removeItem so the preview cache and the selection follow every removal.
	 */
	@Override
	public void remove(Object object) {
		removeItem((String) object);
	}
	
	public void removeItem(String fileName) {
		super.remove(fileName);
		itemCache.invalidate(fileName);
		// The listener fires only when the name was actually selected.
		if (selectedNames.remove(fileName) && selectionListener != null) {
			selectionListener.onSelectionChanged(selectedNames);
		}
	}
	
	/**
	 * A selected name stays selected under its new name, and the reload then drops the old name's
	 * cached preview.
	 */
	public void replaceItem(String from, String to) {
		if (selectedNames.remove(from)) selectedNames.add(to);
		reload(from);
	}

	/**
	 * Removes the item from the shown items when the current label is not among the given ones,
	 * or, under the without-label filter ("\n"), when it has any label.
	 */
	public void removeIfStale(String file, String[] labels) {
		String currentLabel = filter.getLabel();
		// binarySearch needs labels sorted ascending. A null label never removes anything.
		if ("\n".equals(currentLabel) ? labels.length > 0
				: currentLabel != null && Arrays.binarySearch(labels, currentLabel) < 0) {
			removeItem(file);
		}
	}
	
	/**
	 * ReloadTask invalidates each given name in the cache; if the file list turns out unchanged,
	 * it re-inserts those names in place instead of replacing the list.
	 */
	public void reload(String...names) {
		new ReloadTask(this, names).execute();
	}
		
	public void refreshWith(NotebookIndexQuery filter, String... names) {
		this.filter = filter;
		reload(names);
	}
	
	/**
	 * A single worker thread loads previews into the shared itemCache, preloading up to 10 items
	 * ahead.
	 */
	private ItemManager createThumbnailLoader(Context context) {
		IndexItemLoader indexItemLoader = new IndexItemLoader(context, itemCache);
		ItemManager.Builder builder = new ItemManager.Builder(indexItemLoader);
		builder.setPreloadItemsEnabled(true).setPreloadItemsCount(10);
		builder.setThreadPoolSize(1);
		return builder.build();
	}
	
	public ItemManager getThumbnailLoader() {
		if (this.thumbnailLoader == null) {
			this.thumbnailLoader = createThumbnailLoader(getContext());
		}
		return this.thumbnailLoader;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexItemView view = null;
		// Listeners are attached only to newly inflated views; recycled views keep their listeners
		// and are only reset.
		if (convertView == null) {
			view = (IndexItemView) inflater.inflate(LayoutRes.index_item_in_shelf, parent, false);
			view.setOnCheckedChangeListener(checkedListener);
			view.setOnTitleClickListener(titleClickListener);
		} else {
			view = (IndexItemView) convertView;
			view.reset();
		}
		Object fileName = this.getItem(position);
		// The check state comes from selectedNames, so a recycled view never shows the previous
		// item's check.
		view.setChecked(selectedNames.contains(fileName));
		return view;
	}
	
}
