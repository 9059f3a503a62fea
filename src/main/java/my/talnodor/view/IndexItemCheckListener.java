package my.talnodor.view;

import android.widget.CompoundButton;

class IndexItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final IndexItemView itemView;
	
	IndexItemCheckListener(IndexItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton check, boolean checked) {
		if (itemView.checkedTextListener != null) {
			// Check changes on a disabled box are not reported; itemPath may be null.
			if (check.isEnabled()) {
				itemView.checkedTextListener.onItemChecked(itemView.itemPath, checked);
			}
		}		
	}
}
