package my.talnodor;

import android.view.View;

/**
 * Ignores which view was clicked. Every click calls showLabelPicker on the held Talnodor.
 */
class LabelPickerClickListener implements View.OnClickListener {
    final Talnodor talnodor;
    LabelPickerClickListener(Talnodor talnodor){
        this.talnodor = talnodor;
    }
    @Override
    public void onClick(View v) {
        talnodor.showLabelPicker();
    }
}
