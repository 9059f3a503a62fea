/*
 * Receives the color picker's result for one palette slot: on OK it stores the color in that
 * foreground or background slot, sets it on savedFont and reapplies the font to whatever
 * currentField is at that moment; cancelling changes nothing.
 */
package my.talnodor.view;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final boolean isForeground;
    final int colorIdx;
    final ToolsClickListener parent;

    ColorPickListener(ToolsClickListener parent, boolean isForeground, int colorIdx) {
        this.parent = parent;
        this.isForeground = isForeground;
        this.colorIdx = colorIdx;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        parent.toolsView.storeColor(isForeground, colorIdx, color);
        if (isForeground) {
            parent.toolsView.savedFont.setForegroundColor(color);
        } else {
            parent.toolsView.savedFont.setBackgroundColor(color);
        }
        parent.toolsView.applyFont(true, parent.toolsView.savedFont, parent.toolsView.currentField);
    }

}
