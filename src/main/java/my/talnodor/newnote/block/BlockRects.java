/*
 * Stores Android Rect and RectF values as Block trees and reads them back. A rect becomes a block
 * of type 49 for ints or 50 for floats, with four children holding left, top, right and bottom in
 * that order. Each child is a type 48 int block or a type 51 float block encoded by ByteCodec.
 */
package my.talnodor.newnote.block;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Iterator;

import my.talnodor.common.ByteCodec;

public class BlockRects {
    public static Rect toRect(Block rectBlock) {
        Rect rect = new Rect();
        int i = 0;
        // Children are read by position, not by type: the first four set the edges, later ones are
        // ignored, and missing ones leave their edges at 0.
        for (Iterator it = rectBlock.iterator(); it.hasNext(); i++) {
            // The block's own type is not checked, so any block with int children can be read this
            // way.
            int n = ByteCodec.toInt(((Block)it.next()).getContent());
            switch (i) {
                case 0: rect.left = n; break;
                case 1: rect.top = n; break;
                case 2: rect.right = n; break;
                case 3: rect.bottom = n; break;
            }
        }
        
        return rect;
    }        

    public static Block newFloatBlock(float f) {
        return new Block(51, ByteCodec.toBytes(f), null);
    }   
    
    public static Block newIntBlock(int n) {
        return new Block(48, ByteCodec.toBytes(n), null);
    }   
    
    public static Block newRectBlock(Rect rect) {
        Block block = new Block(49, null, null);
        block.append(newIntBlock(rect.left));
        block.append(newIntBlock(rect.top));
        block.append(newIntBlock(rect.right));
        block.append(newIntBlock(rect.bottom));
        return block;
    }
    
    public static Block newRectFBlock(RectF rect) {
        Block block = new Block(50, null, null);
        block.append(newFloatBlock(rect.left));
        block.append(newFloatBlock(rect.top));
        block.append(newFloatBlock(rect.right));
        block.append(newFloatBlock(rect.bottom));
        return block;
    }
    
    public static RectF toRectF(Block rectBlock) {
        RectF rect = new RectF();
        int i = 0;
        for (Iterator it = rectBlock.iterator(); it.hasNext(); i++) {
            // Same positional reading as toRect, but each child is decoded as a float.
            float f = ByteCodec.toFloat(((Block)it.next()).getContent());
            switch (i) {
                case 0: rect.left = f; break;
                case 1: rect.top = f; break;
                case 2: rect.right = f; break;
                case 3: rect.bottom = f; break;
            }
        }
        
        return rect;
    }
}
