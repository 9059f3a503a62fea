/*
 * Keeps an image as raw bytes in the element's block content and draws it scaled to the font size.
 * Extra padding on the right and bottom is given as fractions of the image height. The two gaps
 * are stored as children of type 9 and 10, after the font child written by NoteElem2.
 */
package my.talnodor.newnote.noteelem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import java.util.Iterator;

import my.talnodor.common.ByteCodec;
import my.talnodor.graphics.CornerDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;

@Deprecated	
public class BitmapElem extends DrawableElem {
    private byte[] imageData;
    /**
     * Passed to CornerDrawable together with the image bytes; PlainBitmapElem sets it to true.
     */
    protected boolean originalData = false;
    /**
     * Fraction of the image height added as right padding.
     */
    private float horizontalGap = 0.25f;
    private float verticalGap = 0.25f;
    
    
    public BitmapElem(Note2 note) {
        super(note);
    }

    public BitmapElem(Note2 note, Bitmap bitmap) {
        super(note);
        imageData = ByteCodec.toBytes(bitmap);
    }

    @Override
    protected int getBlockType() {
        return 2;
    }
    
    @Override 
    public void readBlock(Block block) {
        assert block.getType() == getBlockType();        
        super.readBlock(block);
        imageData = block.getContent();
        
        if (block.getChildCount() <= 0) {
            return;
        }
        for (Iterator it = block.iterator(); it.hasNext();) {
            Block row = (Block) it.next();
            int type = row.getType();             

            // Other child types, such as the font block handled by super.readBlock, are ignored
            // here.
            switch (type) {                
            case 9:
                horizontalGap = ByteCodec.toFloat(row.getContent());
                break;
                
            case 10:
                verticalGap = ByteCodec.toFloat(row.getContent());
                break;
            }            
        }
    }
    
    @Override
    public Block toBlock() {
        Block block = super.toBlock();  
        block.setContent(imageData);
        // These are appended after the font child that super adds, so the order is font, 9, 10.
        block.append(new Block(9, ByteCodec.toBytes(horizontalGap), null));
        block.append(new Block(10, ByteCodec.toBytes(verticalGap), null));
        return block;
    }

    @Override
    public Drawable buildDrawable() {
        Context ctx = getContext();            
        Resources res = ctx.getResources();
        CornerDrawable image = new CornerDrawable(res, imageData, originalData);
        // No width limit, so when sizeAuto is set the font size becomes the image height in dp.
        fitToDrawable(image, Integer.MAX_VALUE);

        int imageH = (int) (getFontSize() * getDensity());
        // Integer arithmetic truncates. Example: font size 20 at density 2 gives imageH 40, a
        // 100x50 image gives imageW 80, gaps of 0.25 give 10 px each, and the bounds are 90x50.
        int imageW = imageH * image.getIntrinsicWidth() / image.getIntrinsicHeight();
        
        int padRight = (int) (imageH * horizontalGap);
        int padBottom = (int) (imageH * verticalGap);
        image.setBounds(0, 0, imageW + padRight, imageH + padBottom);
        image.setContentGravity(Gravity.FILL);
        image.setRadii(0, padBottom, padRight, 0);
        
        return image;
    }
}
