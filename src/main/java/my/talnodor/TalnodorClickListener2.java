package my.talnodor;

import android.view.View;

/**
 * Ignores which view was clicked. Every click calls showLabelPicker on the held Talnodor.
 */
class TalnodorClickListener2 implements View.OnClickListener {
    final Talnodor talnodor;
    TalnodorClickListener2(Talnodor talnodor){
        this.talnodor = talnodor;
    }
    @Override
    public void onClick(View v) {
        talnodor.showLabelPicker();
    }
}
