/*
 * Represents one character of a note as an element whose spans carry the colour, bold or italic
 * style and size from its Font. The block content is the character itself. readBlock applies type
 * 20 size and type 18 colour children on top of what NoteElem2 has already read.
 */
package my.talnodor.newnote.noteelem;

import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Iterator;
import java.util.List;

import my.talnodor.common.ByteCodec;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.text.style.Font;

/**
 * CharElem is a note element holding a single character.
 */
public class CharElem extends NoteElem2 {
    public CharElem(Note2 noteCtx) {
        super(noteCtx);
    }
    
    public CharElem(Note2 noteCtx, char placeholder) {
        this(noteCtx, placeholder, null);
    }

    public CharElem(Note2 noteCtx, char placeholder, Font font) {
        super(noteCtx, font);
        setPlaceholder(placeholder);
    }

    @Override
    protected int getBlockType() {
        return 3;
    }
    
    @Override
    public void readBlock(Block block) {
        super.readBlock(block);
        ByteCodec codec = new ByteCodec();
        setPlaceholder(codec.toChar(block.getContent()));

        for (Iterator it = block.iterator(); it.hasNext();) {
            Block desc = (Block)it.next();
            int type = desc.getType();
            byte[] content = desc.getContent();

            switch (type) {
                case 20:
                    // Unlike NoteElem2, which accepts a type 20 size only above 15, this applies
                    // any value and clears sizeAuto through setFontSize. It runs after
                    // super.readBlock, so its value wins.
                    setFontSize(ByteCodec.toInt(content));
                    break;
                case 18:
                    setForegroundColor(ByteCodec.toInt(content));
                    break;
            }
        }
    }        
    
    @Override
    public List getSpans() {
        Font font = getFont();
        final List spans = super.getSpans();

        // Color
        int colorValue = font.getForegroundColor();
        spans.add(new ForegroundColorSpan(colorValue));

        // Text style
        boolean isBold = font.isBold();
        boolean isItalic = font.isItalic();
        int boldItalic = Typeface.NORMAL;
        // The bold and italic combinations map to one Typeface constant each; plain text adds no
        // StyleSpan.
        if (isBold && !isItalic) {
            boldItalic = Typeface.BOLD;
        } else if (isBold && isItalic) {
            boldItalic = Typeface.BOLD_ITALIC;
        } else if (!isBold && isItalic) {
            boldItalic = Typeface.ITALIC;
        }
        if (boldItalic != Typeface.NORMAL) {
            spans.add(new StyleSpan(boldItalic));
        }

        // Size
        int fontSize = (int) (font.getSize() * getDensity() * 0.7);
        // The pixel size is 0.7 times the font size times the density. For example, size 20 at
        // density 2 gives 28.
        spans.add(new AbsoluteSizeSpan(fontSize));

        return spans;
    }
    
	@Override
	public Block toBlock() {
		Block block = super.toBlock();
		// Only the character is written as content; the font child comes from NoteElem2.toBlock.
		block.setContent(ByteCodec.toBytes(getPlaceholder()));
		return block;
	}
    
    @Override
    public String toString() {
        return String.valueOf(getPlaceholder());
    }
}
