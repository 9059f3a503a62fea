package my.talnodor.notebookindex;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;

import org.lucasr.smoothie.ItemLoader;

import my.talnodor.newnote.NoteLoadError;
import my.talnodor.view.IndexItemView;

/**
 * Keys are item paths and values are IndexPreview objects kept in cache.
 */
public class IndexItemLoader extends ItemLoader {

	private final com.google.common.cache.Cache cache;
	private final Context context;
	public IndexItemLoader(Context context, com.google.common.cache.Cache cache) {
		super();
		this.context = context;
		this.cache = cache;
	}

	/**
	 * Returns null when nothing is cached for the path.
	 */
	@Override
	public Object loadItemFromMemory(Object input) {
		return getCached((String)input);
	}
	
	public IndexPreview getCached(String input) {
		return (IndexPreview) cache.getIfPresent(input);
	}

	public String getItemPath(Adapter input, int indexOfInput) {
		return (String)(input.getItem(indexOfInput));
	}
	
	/**
	 * Returns null and caches nothing on NoteLoadError. For a note, getAllText is called here,
	 * while the preview is being created rather than when it is bound.
	 */
	public IndexPreview createEntry(String input) {
		IndexPreview itemView = null;
		try {
			itemView = new IndexPreview();
			itemView.load(context, (String)input);
			if(itemView.getState() == 1) {
				itemView.getNote().getAllText();
			} 
			cache.put(input,itemView);
		} catch (NoteLoadError e) {
			itemView = null;
		}
		return itemView;
	}
	
	@Override
	public void displayItem(View loneView, Object item, boolean isFlinging) {
		bindView(loneView,(IndexPreview)item,isFlinging);		
	}
	
	public void bindView(View loneView, IndexPreview item, boolean isFlinging) {
		IndexItemView mainView = (IndexItemView)loneView;
		mainView.setData(item);	
	}

	@Override
	public Object getItemParams(Adapter input, int indexOfInput) {
		return getItemPath(input,indexOfInput);
	}
	
	@Override
	public Object loadItem(Object input) {
		return createEntry((String)input);
	}
}
