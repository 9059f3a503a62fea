package my.talnodor.notebookindex;

import android.view.View;

import java.util.Date;

class ClearFiltersClickListener implements View.OnClickListener {
    final NotebookIndex owner;
    ClearFiltersClickListener(NotebookIndex outer) {
        owner = outer;
    }
    
    @Override
    public void onClick(View input) {
        // Only keywords and dates are cleared; the label filter stays. The query and search
        // message are then refreshed.
        owner.filter.setKeywords((String)null);
        owner.filter.setStartDate((Date)null);
        owner.filter.setEndDate((Date)null);
        owner.adapter.refreshWith(owner.filter,new String[0]);
        owner.updateSearchMessage();
    }   
}
