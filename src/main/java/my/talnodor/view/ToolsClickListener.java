/*
 * Handles clicks on the tools panel's buttons by view id: navigation buttons refresh the panel,
 * field buttons pick foreground or background and go to level 2, style buttons toggle one font
 * flag, fast buttons apply a preset color, and color0 to color7 apply a palette entry. Each change
 * is written into toolsView.savedFont and then passed to applyFont with the affected field.
 */
package my.talnodor.view;

import android.graphics.Color;
import android.view.View;

import my.talnodor.ViewIds2;
import my.talnodor.text.style.Font.Field;

import yuku.ambilwarna.AmbilWarnaDialog;

class ToolsClickListener implements View.OnClickListener {
    final ToolsView toolsView;

    ToolsClickListener(ToolsView toolsView) {
        this.toolsView = toolsView;
    }

    private void openColorPicker(int initColor, AmbilWarnaDialog.OnAmbilWarnaListener listener) {
        final AmbilWarnaDialog dialog = new AmbilWarnaDialog(toolsView.getContext(), initColor, listener);
        dialog.show();
    }

    // route to corresponding color source
    private void applyColor(View v, int colorIdx) {
        // The palette follows currentField as set by selectField; any field other than foreground
        // reads the background colors.
        final boolean isForeground = toolsView.currentField == Field.foreground;
        // onClick passes 0 to 7 here, so each palette array needs at least eight entries.
        int color = (isForeground ? toolsView.foregroundColors : toolsView.backgroundColors)[colorIdx];

        // apply change
        if (isForeground) {
            toolsView.savedFont.setForegroundColor(color);
        } else {
            toolsView.savedFont.setBackgroundColor(color);
        }

        boolean applied = false;

        // applied starts false, so this is simply the result of applyFont.
        applied |= toolsView.applyFont(true, toolsView.savedFont, toolsView.currentField);

        // a transparent background opens no color picker
        if (applied || !isForeground && color == Color.TRANSPARENT) {
            return;
        } else {
            // The picker starts from the slot's color, and its listener gets the same field kind
            // and slot, so OK writes the pick back into that slot.
            openColorPicker(color, new ColorPickListener(this, isForeground, colorIdx));
        }
    }

    private void selectField(Field field) {
        toolsView.currentField = field;
        toolsView.setLevel(2);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds2.btn_go_main || id == ViewIds2.btn_go_font) {
            toolsView.refreshViews();
        } else if (id == ViewIds2.btnSetFontFastForegroundInLevel1) {
            // Fast buttons apply the preset color without changing currentField or opening a
            // picker.
            toolsView.savedFont.setForegroundColor(toolsView.fastForeground);
            toolsView.applyFont(true, toolsView.savedFont, Field.foreground);
        } else if (id == ViewIds2.btnSetFontFastBackground) {
            toolsView.savedFont.setBackgroundColor(toolsView.fastBackground);
            toolsView.applyFont(true, toolsView.savedFont, Field.background);
        } else if (id == ViewIds2.btnSetFontBackground) {
            selectField(Field.background);
        } else if (id == ViewIds2.btnSetFontCrossline) {
            // Toggles read toolsView.font and write the negated flag into savedFont, so the flag
            // flips relative to font, not to savedFont's own value.
            toolsView.savedFont.setCrossline(!toolsView.font.isCrossline());
            toolsView.applyFont(true, toolsView.savedFont, Field.crossline);
        } else if (id == ViewIds2.btnSetFontForegroundInLevel0
                || id == ViewIds2.btnSetFontForegroundInLevel1) {
            selectField(Field.foreground);
        } else if (id == ViewIds2.btnSetFontItalic) {
            toolsView.savedFont.setItalic(!toolsView.font.isItalic());
            toolsView.applyFont(true, toolsView.savedFont, Field.italic);
        } else if (id == ViewIds2.btnSetFontBold) {
            toolsView.savedFont.setBold(!toolsView.font.isBold());
            toolsView.applyFont(true, toolsView.savedFont, Field.bold);
        } else if (id == ViewIds2.btnSetFontUnderline) {
            toolsView.savedFont.setUnderline(!toolsView.font.isUnderline());
            toolsView.applyFont(true, toolsView.savedFont, Field.underline);
        }
        // apply click
        else if (id == ViewIds2.color0) applyColor(v, 0);
        else if (id == ViewIds2.color1) applyColor(v, 1);
        else if (id == ViewIds2.color2) applyColor(v, 2);
        else if (id == ViewIds2.color3) applyColor(v, 3);
        else if (id == ViewIds2.color4) applyColor(v, 4);
        else if (id == ViewIds2.color5) applyColor(v, 5);
        else if (id == ViewIds2.color6) applyColor(v, 6);
        else if (id == ViewIds2.color7) applyColor(v, 7);

    }

}
