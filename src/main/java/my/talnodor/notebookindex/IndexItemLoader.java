/*
 * Supplies list rows with note previews through the ItemLoader hooks. The adapter item at a
 * position is used as a path; the memory lookup checks the shared Guava cache, and on a miss a new
 * IndexPreview is loaded from disk and put into that cache. Loaded previews are then handed to the
 * IndexItemView of each row.
 */
package my.talnodor.notebookindex;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;

import org.lucasr.smoothie.ItemLoader;

import my.talnodor.newnote.NoteLoadError;
import my.talnodor.view.IndexItemView;

public class IndexItemLoader extends ItemLoader {

	private final com.google.common.cache.Cache cache;
	private final Context context;
	public IndexItemLoader(Context context, com.google.common.cache.Cache cache) {
		super();
		this.context = context;
		this.cache = cache;
	}

	@Override
	public Object loadItemFromMemory(Object path) {
		return getCached((String)path);
	}
	
	public IndexPreview getCached(String path) {
		return (IndexPreview) cache.getIfPresent(path);
	}

	public String getItemPath(Adapter adapter, int position) {
		return (String)(adapter.getItem(position));
	}
	
	public IndexPreview createEntry(String path) {
		IndexPreview preview = null;
		try {
			preview = new IndexPreview();
			preview.load(context, path);
			// State 1 means a note file, whose full text is read before caching; folders, state 2,
			// are cached as loaded.
			if(preview.getState() == 1) {
				preview.getNote().getAllText();
			} 
			cache.put(path,preview);
		} catch (NoteLoadError e) {
			// A preview that fails to load is never put in the cache and null is returned, so a
			// later request tries the path again.
			preview = null;
		}
		return preview;
	}
	
	@Override
	public void displayItem(View view, Object item, boolean isFlinging) {
		// The flinging flag is not used; the view gets the preview either way.
		bindView(view,(IndexPreview)item,isFlinging);		
	}
	
	public void bindView(View view, IndexPreview item, boolean isFlinging) {
		IndexItemView mainView = (IndexItemView)view;
		mainView.setData(item);	
	}

	@Override
	public Object getItemParams(Adapter adapter, int position) {
		return getItemPath(adapter,position);
	}
	
	@Override
	public Object loadItem(Object path) {
		return createEntry((String)path);
	}
}
