package my.talnodor.newnote.noteelem;

import my.talnodor.newnote.Note2;

public class PlainBitmapElem extends BitmapElem {
    public PlainBitmapElem(Note2 note) {
        super(note);
        // Same data as BitmapElem, but its drawable keeps the original bytes, and stored under type 14.
        originalData = true;
    }
    
    @Override
    protected int getBlockType() {
        return 14;
    }
}
