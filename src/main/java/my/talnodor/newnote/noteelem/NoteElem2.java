/*
 * Serves as the base for note elements. Each element stands for one placeholder character and
 * becomes a one-character SpannableString carrying the spans its subclass returns from getSpans.
 * The spannable is cached and rebuilt only when it is null or dirty is set, and setters that
 * change the look set dirty. A Font owned by the element holds size and colour, and sizeAuto
 * records whether the size may still be derived automatically. Elements are saved to and read from
 * Block trees whose type comes from getBlockType and whose font is stored as a child block.
 */
package my.talnodor.newnote.noteelem;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import my.talnodor.common.AppUtil;
import my.talnodor.common.ByteCodec;
import my.talnodor.common.text.Direction;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.text.style.Font;

public abstract class NoteElem2 {
	/**
	 * U+FFFC, the Unicode object replacement character, which matches the default placeholder.
	 */
	public static final CharSequence PLACEHOLDER = "\ufffc";
	
	private Note2 noteContext;	
	private char placeholder = 0xFFFC;
	/**
	 * Filled once in the constructor through the addCommands hook.
	 */
	private Collection commands;	
	private boolean dirty = true;
	private SpannableString spanned;
    private final Font font;
    protected boolean sizeAuto = true;

	public NoteElem2(Note2 note) {
		this(note, null);
	}

	public NoteElem2(Note2 note, Font newFont) {
		noteContext = note;
		// addCommands runs from this constructor before subclass field initializers, so overrides
		// must not rely on subclass fields.
		initCommands();
		font = new Font();
        if (newFont != null) {
            Font targetFont = getFont();
            targetFont.updateFrom(newFont);
            // A supplied font counts as explicit, so automatic sizing is turned off.
            sizeAuto = false;
        }
	}

	private void buildSpannable() {
		spanned = new SpannableString(String.valueOf(getPlaceholder()));
		applySpans();
		// Cleared only after applySpans, so getSpans overrides still see the element as dirty
		// while they build.
		setDirty(false);
	}

	private void applySpans() {
		List spans = getSpans();
		if (spans != null) {
            for (Object span : spans) {
                if (span != null) {
                    // Every span covers only the one placeholder character.
                    spanned.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
		}
	}

	protected abstract int getBlockType();

	public void setPlaceholder(char p) {
		// Setting the same value leaves the cached spannable alone.
		if (p != placeholder) {
			setDirty(true);
			placeholder = p;
		}
	}

	public void setRelativeSize(float r) {
		// The result is rounded and never goes below 5: size 20 with r 0.5 gives 10, and with r
		// 0.1 gives 5.
		setFontSize((int) (0.5 + Math.max(5, getFontSize() * r)));
        setDirty(true);        
	}

	public void setFontSize(int size) {
		font.setSize(size);
		sizeAuto = false;
		setDirty(true);
	}

	protected void addCommands(Collection list) {
	}

	public void readBlock(Block block) {
		Iterator it = block.iterator();

		while (it.hasNext()) {
			Block row = (Block) it.next();
            int type = row.getType();

			switch (type) {
			case 26:			
                Font fontBean = getFont();
                fontBean.fromBlock(row);
                // A stored font block fixes the size and turns off automatic sizing.
                sizeAuto = false;
				break;

			case 20:
				int fontSize = ByteCodec.toInt(row.getContent());
				// Sizes of 15 or less are ignored and leave both the current size and sizeAuto
				// unchanged.
				if (fontSize > 15.0F) {
					font.setSize(fontSize);
                    sizeAuto = false;
                }
				break;
			}
		}
	}

    public void setNoteContext(Note2 note) throws AttachCopyException {
        noteContext = note;
    }
	
	public void setDirty(boolean isDirty) {
		dirty = isDirty;
	}

    public boolean applyFont(Font another, Font.Field... fields) {
        // Only the listed fields are copied, and dirty is set only when updateFrom returns true.
        boolean changed = font.updateFrom(another, fields);
		if (changed)  {
			setDirty(true);
		}
        return changed;
	}
	
	public List getSpans() {
		return new ArrayList();
	}
	
	public Block toBlock() {
		int type = getBlockType();
		Block block = new Block(type, null, null);
		// Subclasses add their content and extra children to this block after the font child.
		block.append(font.toBlock());
		return block;
	}

	public void setForegroundColor(int color) {
		font.setForegroundColor(color);
		setDirty(true);
	}
	
	public boolean isVisible() {
		return isPrintable(getPlaceholder());
	}

	private boolean isPrintable(char ch) {
		// Newline, tab, space and anything Direction.isCode accepts are not visible.
		return ch != '\n' && ch != '\t' && ch != ' '
				&& !Direction.isCode(ch);
	}
	
	float getDensity() {
		// Needs a non-null note context, unlike getContext.
		return AppUtil.density(noteContext.getContext());
	}

	public void markDirty() {
		setDirty(true);
	}

	public char getPlaceholder() {
		return placeholder;
	}
	
    public static int toPositiveInt(float f) {
        // Truncates and then raises to at least 1, so 0.7 and -3 both give 1.
        return Math.max(1, (int) f);
    }
    
	public SpannableString getSpannable() {
		if (needsRebuild()) {
			buildSpannable();
		}
		return spanned;
	}
	
	public int getFontSize() {
		return (int) font.getSize();
	}

	public boolean needsRebuild() {
		// True before the first build.
		return spanned == null || dirty;
	}

	public Note2 getNoteContext() {
		return noteContext ;
	}
	
	public Context getContext() {
		return noteContext != null ? noteContext.getContext() : null;
	}

	public Collection getCommands() {
		return commands;
	}

	public Font getFont() {
		return font;
	}

	/** Whether this element carries its own font, rather than one sized automatically. */
	public boolean hasFont() {
		return !sizeAuto;
	}
	
	private void initCommands() {
		commands = new ArrayList();
		addCommands(commands);
	}
}
