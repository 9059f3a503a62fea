/*
 * Feeds the action bar's navigation spinner with label choices and applies the chosen one as a
 * filter. The entries start with two fixed ones, all notes and notes without a label, followed by
 * the labels the owner reports, and position then decides both how a row looks and which filter is
 * set. On selection the owner's filter label changes and the list adapter is refreshed with it.
 */
package my.talnodor.notebookindex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;

class LabelNavigationAdapter extends ArrayAdapter implements SpinnerAdapter, OnNavigationListener {
    final NotebookIndex owner;
    private LayoutInflater inflater;
    public LabelNavigationAdapter(NotebookIndex outer,Context context) {
        // Passes 0 as the layout resource because both view methods inflate their own layouts.
        super(context, 0);
        owner = outer;
        inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // populate is private and runs only here, so the entries reflect the labels present when
        // the adapter is built.
        this.populate();
    }
    private void populate() {
        this.add(owner.getString(StringIds.labelAll));
        this.add(owner.getString(StringIds.allWithoutLabel));
        for (String label : owner.getAllLabels()) {
            this.add(label);
        }
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a null convertView inflates a new drop-down item.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.drop_down_item, parent, false);
        }
        TextView mainText = (TextView)(convertView.findViewById(ViewIds2.text));
        View divider = convertView.findViewById(ViewIds2.separator);
        View mainImage = convertView.findViewById(ViewIds2.icon);
        mainText.setText((CharSequence)(this.getItem(position)));
        // The icon shows only for real labels, positions 2 and up; INVISIBLE keeps its space on
        // the two fixed entries.
        mainImage.setVisibility(position > 1 ? View.VISIBLE : View.INVISIBLE);
        // The separator shows only at position 1, below the two fixed entries.
        divider.setVisibility(position != 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the first real label has id 2.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The closed spinner uses a different layout from the drop-down rows.
            convertView = this.inflater.inflate(LayoutRes.drop_down_navigation, parent, false);
        }
        String label = (String)(this.getItem(position));
        TextView labelView = (TextView)(convertView.findViewById(ViewIds2.navigationLabel));
        TextView pathView = (TextView)(convertView.findViewById(ViewIds2.navigationLocation));
        View mainImage = convertView.findViewById(ViewIds2.icon);
        labelView.setText(label);
        // The second line shows the owner's current path, the same for every position.
        pathView.setText(owner.getCurrentPath());
        mainImage.setVisibility(position > 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        String label = (String)(this.getItem(itemPosition));
        // Positions map to filters: 0 clears the label filter, 1 sets the no-label marker, and 2
        // and up use the entry text, e.g. position 2 holding "work" filters on "work".
        if (itemPosition == 0) {
            owner.filter.setLabel(null);
        } else if (itemPosition == 1) {
            // "\n" selects the notes without any label
            owner.filter.setLabel("\n");
        } else {
            owner.filter.setLabel(label);
        }
        owner.adapter.refreshWith(owner.filter,new String[0]);
        // Returning true reports the selection as handled.
        return true;
    }
}
