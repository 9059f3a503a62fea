/*
 * On dismissal, asks the activity to update its font size; the listener holds no other state.
 */
package my.talnodor;

import my.talnodor.view.Dismissable;

class FontSizeRefreshListener implements Dismissable {
    final Talnodor activity;
    
    FontSizeRefreshListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        activity.updateFontSize();
    }
}
