/*
 * Holds one pen's six settings and converts them to and from a comma separated line in a fixed
 * field order. The order is colour, text size, writing width, final width, resize, variable width.
 * serialize and the String constructor use the same order, so new Pen(p.serialize()) gives an
 * independent pen with equal values. PenClickListener copies the current pen this way.
 */
package my.talnodor.writingtools;

/**
 * A pen of the pencil box: colour, text size (dp), width while writing and width in the note, and
 * whether writing is resized into the text size and drawn with speed-dependent width. Serialized as
 * one line of comma separated values.
 */
public class Pen {
    private int color;
    private int textSize;
    private int writingWidth;
    private int finalWidth;
    private boolean resizeEnabled;
    private boolean variableWidth;

    public Pen(int color, int textSize, int writingWidth, int finalWidth, boolean resizeEnabled,
            boolean variableWidth) {
        this.color = color;
        this.textSize = textSize;
        this.writingWidth = writingWidth;
        this.finalWidth = finalWidth;
        this.resizeEnabled = resizeEnabled;
        this.variableWidth = variableWidth;
    }

    /**
     * This shorter form turns both resizing and variable width on.
     */
    public Pen(int color, int textSize, int writingWidth, int finalWidth) {
        this(color, textSize, writingWidth, finalWidth, true, true);
    }

    public Pen(String line) {
        // Needs at least six fields: fewer throws ArrayIndexOutOfBoundsException, and a
        // non-integer in the first four throws NumberFormatException. Any fields after the sixth
        // are ignored.
        String[] v = line.split(",");
        color = Integer.parseInt(v[0]);
        textSize = Integer.parseInt(v[1]);
        writingWidth = Integer.parseInt(v[2]);
        finalWidth = Integer.parseInt(v[3]);
        // Any text other than "true", in any letter case, reads as false.
        resizeEnabled = Boolean.parseBoolean(v[4]);
        variableWidth = Boolean.parseBoolean(v[5]);
    }

    public String serialize() {
        // Colour is written as a signed int, so an opaque colour such as 0xff000000 appears as
        // -16777216, which parseInt reads back unchanged.
        return color + "," + textSize + "," + writingWidth + "," + finalWidth + ","
                + resizeEnabled + "," + variableWidth;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getWritingWidth() {
        return writingWidth;
    }

    public void setWritingWidth(int writingWidth) {
        this.writingWidth = writingWidth;
    }

    public int getFinalWidth() {
        return finalWidth;
    }

    public void setFinalWidth(int finalWidth) {
        this.finalWidth = finalWidth;
    }

    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    public void setResizeEnabled(boolean resizeEnabled) {
        this.resizeEnabled = resizeEnabled;
    }

    public boolean isVariableWidth() {
        return variableWidth;
    }

    public void setVariableWidth(boolean variableWidth) {
        this.variableWidth = variableWidth;
    }
}
