package my.talnodor.view;

import android.view.View;

class IndexItemClickListener implements View.OnClickListener {

	final IndexItemView itemView;
	
	IndexItemClickListener(IndexItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing unless both a callback and item path are set; the clicked view is ignored.
		if (itemView.clickCallback != null) {
			if (itemView.itemPath != null) {
				itemView.clickCallback.onText(itemView.itemPath);
			}
		}		
	}
}
