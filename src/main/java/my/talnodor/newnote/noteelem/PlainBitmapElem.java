package my.talnodor.newnote.noteelem;

import my.talnodor.newnote.Note2;

public class PlainBitmapElem extends BitmapElem {
    public PlainBitmapElem(Note2 note) {
        super(note);
        // Same data as BitmapElem, but with smooth scaling and stored under type 14.
        smoothScale = true;
    }
    
    @Override
    protected int getBlockType() {
        return 14;
    }
}
