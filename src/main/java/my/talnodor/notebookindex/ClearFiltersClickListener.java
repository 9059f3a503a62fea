/*
 * Clears the keyword filter and both date filters on the owning activity when a view is clicked,
 * reloads the list with that filter and refreshes the search message.
 */
package my.talnodor.notebookindex;

import android.view.View;

class ClearFiltersClickListener implements View.OnClickListener {
    final NotebookIndex owner;
    ClearFiltersClickListener(NotebookIndex outer) {
        owner = outer;
    }
    
    @Override
    public void onClick(View v) {
        owner.filter.setKeywords(null);
        owner.filter.setStartDate(null);
        owner.filter.setEndDate(null);
        // The label filter is not touched, so a chosen label stays in effect after the reset.
        owner.adapter.refreshWith(owner.filter,new String[0]);
        owner.updateSearchMessage();
    }   
}
