package my.talnodor.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ViewArrayAdapter extends ArrayAdapter<View> {

	public ViewArrayAdapter(Context context, View[] list) {
		super(context, 0, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Items are ready-made views, so each position returns its own item; a recycled
	    // convertView would show another position's view.
	    return getItem(position);
	}

}
