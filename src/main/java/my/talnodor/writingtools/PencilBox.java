/*
 * Holds an ordered list of pens plus a selected index, and converts both to and from
 * newline-separated text. The text constructor rebuilds pens through deserialize, and serialize
 * writes the same layout with the position last.
 */
package my.talnodor.writingtools;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

// this is your collection of pens - pencilbox, pencil case, pencil pouch - whatever you want to call it :)
public class PencilBox extends ArrayList {
    private static final long serialVersionUID = 2965326813204727683L;
    
    /**
     * -1 means nothing is selected, so get returns null until a position is set or loaded.
     */
    int mPosition = -1;
    
    public PencilBox() {
        super();
    }
    
    public PencilBox(String data) {
        super();

        if (data != null)
            deserialize(data);
    }
    
    private void deserialize(String data) {
        String[] lines = data.split("\n");

        // every line but the last one describes a pen; the last one holds the selected position
        for (int i = 0; i < lines.length - 1; i++) {
            String line = lines[i];
            
            if (line.length() > 0)
                add(new Pen(line));
        }

        // The final line must parse as an integer, or parseInt throws; two pen lines followed by 1
        // select the second pen.
        mPosition = Integer.parseInt(lines[lines.length - 1]);
    }
    
    public Pen get() {
        return (mPosition >= 0 && mPosition < this.size()) ? (Pen)get(mPosition) : null;
    }
    
    private static final int[] palette = new int[] { Color.BLACK, Color.GRAY, Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA };

    public ArrayList getColorOptions() {
        // The set drops duplicate colors shared by pens and the palette before sorting.
        HashSet set = new HashSet();

        for (Pen p : (Iterable<Pen>) this) {
            set.add(p.getColor());
        }
        
        for (int c : palette) {
            set.add(c);
        }

        ArrayList list = new ArrayList(set);
        Collections.sort(list);
        return list;
    }
    
    public int getPosition() {
        return mPosition;
    }
    
    public String serialize() {
        String str = "";

        for (Pen p : (Iterable<Pen>) this) {
            str += p.serialize();
            str += "\n";
        }
        
        // No trailing newline follows, so deserialize reads this as the last line.
        str += mPosition;

        return str;
    }
    
    /**
     * No range check here; get returns null for out-of-range values.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }
}
