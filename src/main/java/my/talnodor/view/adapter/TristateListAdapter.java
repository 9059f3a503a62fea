/*
 * List adapter that pairs each item with a Status, kept in a map keyed by the item itself. Each
 * row shows the item's text beside a checked, unchecked or indeterminate icon. Items are inserted
 * together with their status; toggling or setting a status redraws the list.
 */
package my.talnodor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import my.talnodor.DrawableRes;
import my.talnodor.LayoutRes;
import my.talnodor.ViewIds2;

public class TristateListAdapter extends ArrayAdapter{

	/**
	 * The map is keyed by item equality, so equal items share one status.
	 */
	private Map statusMap = new HashMap<>();
	
	public TristateListAdapter(Context context) {
		super(context, 0);
	}

	public Status getStatus(int pos) {
		Object item = getItem(pos);
		return (Status) statusMap.get(item);
	}

	public void toggleStatus(int pos, boolean up) {
		Object item = getItem(pos);
		Status itemStatus = (Status) statusMap.get(item);
		// The item must already have a status stored.
		Status next = itemStatus.next(up);
		statusMap.put(item, next);
		notifyDataSetChanged();
	}

	public void insertItem(Object item, int pos, Status status) {
		super.insert(item, pos);
		statusMap.put(item, status);
	}
	
	public void setStatus(Object item, Status status) {
		statusMap.put(item, status);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// A fresh layout is inflated for every row, and convertView is not reused.
		view = inflater.inflate(LayoutRes.set_labels_tristate, null);
		if (view != null) {
			
			final TextView itemText = (TextView) view.findViewById(ViewIds2.tristate_textView);
			// Each item must be a CharSequence.
			itemText.setText((CharSequence) getItem(position));
			
			final ImageView itemStatus = (ImageView) view.findViewById(ViewIds2.tristate_imageview);
			// If no status is stored, the layout's default image is left as it is.
			Status status = (Status) statusMap.get(getItem(position));
			if (status == Status.POSITIVE) {
				itemStatus.setImageResource(DrawableRes.checked);
			} else if (status == Status.NAGATIVE) {
				itemStatus.setImageResource(DrawableRes.unchecked);
			} else if (status == Status.NEUTRAL) {
				itemStatus.setImageResource(DrawableRes.indeterminate);
			}
		}
		return view;
	}
}
