/*
 * Shows a Trace as a drawable note element sized to the font, and serializes it as a block of
 * typed child blocks that readBlock parses and toBlock writes. toBlock reuses a cached block until
 * a font change marks it dirty. buildDrawable creates or updates a renderer and hands it any
 * bitmap bytes still waiting from a read block or setContent. While the note is locked, the
 * renderer gets TraceRedrawTask as its finish callback, which refreshes the view and stores the
 * bitmap under getTitle. applyFont, toBlock, prerender and buildDrawable are synchronized on the
 * element.
 */
package my.talnodor;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import my.talnodor.common.AppUtil;
import my.talnodor.common.ByteCodec;
import my.talnodor.graphics.TraceDrawable;
import my.talnodor.graphics.TraceRendererFactory;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.ContentHolder;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.noteelem.DrawableElem;
import my.talnodor.text.style.Font;

public class TraceNoteElement extends DrawableElem implements ContentHolder {
    private Trace trace;
    /**
     * Created by buildDrawable and dropped by applyFont when the writing tool type changes;
     * TraceRedrawTask reads its bitmap bytes directly.
     */
    TraceDrawable traceRenderer = null;

    /**
     * Bitmap bytes from a read block or from setContent. They are handed to the renderer on the
     * next buildDrawable and then cleared.
     */
    private byte[] pendingBytes = null;
    
    /**
     * A leading gap adds italic-skew width to the drawable, and the trailing flag decides which
     * side of the trace that width ends up on. styleCode is returned as the alignment and stored
     * as child type 53.
     */
    private boolean hasLeadingGap = true;
    private boolean hasTrailingGap = false;
    private int styleCode = 0;
    
    private Runnable refreshTask = new TraceRedrawTask(this);
    
    /**
     * Holds the last block read or built. blockDirty starts true, so a new element builds its
     * block on first use.
     */
    private Block cachedBlock;
    private boolean blockDirty = true;
    
    public TraceNoteElement(Note2 note) {
        super(note);
    }
    
    public TraceNoteElement(Note2 note, Trace trace, Font font,
            boolean hasLeadingGap, boolean hasTrailingGap) {
        super(note);
        applyFont(font);
        this.trace = trace;
        this.styleCode = 2;
        this.hasLeadingGap = hasLeadingGap;
        this.hasTrailingGap = hasTrailingGap;
    }

    @Override
    protected int getBlockType() {
        return 47;
    }
    
    @Override
    public void readBlock(Block block) {
        super.readBlock(block);
        for (Block child : block) {
            switch (child.getType()) {
            case 46: // trace
                trace = new Trace();
                trace.fromBlock(child);
                break;
            case 52: // cached bitmap bytes
                pendingBytes = child.getContent();
                break;
            case 53: // style code
                styleCode = ByteCodec.toInt(child.getContent());
                break;
            case 54: // leading gap, also taken as trailing gap unless a later block sets it
                hasLeadingGap = ByteCodec.toBoolean(child.getContent());
                hasTrailingGap = ByteCodec.toBoolean(child.getContent());
                break;
            case 55: // trailing gap
                hasTrailingGap = ByteCodec.toBoolean(child.getContent());
                break;
            }
        }
        
        // The read block becomes the cache as is, so toBlock returns it unchanged, including any
        // type-52 bitmap child, until a font change marks it dirty. The appends in toBlock add no
        // type-52 child.
        cachedBlock = block;
        blockDirty = false;
    }

    @Override
    public void setContent(byte[] bytes) {
        // The bytes wait for the next buildDrawable; this call does not mark the block dirty.
        this.pendingBytes = bytes;
    }
    
    @Override
    public synchronized boolean applyFont(Font font, Font.Field... fields) {
        // The tool type is captured before applying the font. If it changes, the renderer is
        // dropped, so the next buildDrawable creates a new one through the factory.
        int oldToolType = this.getFont().getWritingToolType();
        boolean applied = super.applyFont(font, fields);
        
        if (oldToolType != this.getFont().getWritingToolType()) {
            this.traceRenderer = null;
        }
        
        if (applied) {
            blockDirty = true;
        }
        
        return applied;
    }
    
    @Override
    public synchronized Block toBlock() {
        // The rebuild writes base fields, then trace, style code, leading gap and trailing gap,
        // matching the cases readBlock handles; it needs trace to be set.
        if (cachedBlock == null || blockDirty) {
            cachedBlock = super.toBlock();
            cachedBlock.append(trace.toBlock());
            cachedBlock.append(new Block(53, ByteCodec.fromInt(styleCode), null));
            cachedBlock.append(new Block(54, ByteCodec.fromBoolean(hasLeadingGap), null));
            cachedBlock.append(new Block(55, ByteCodec.fromBoolean(hasTrailingGap), null));
            
            blockDirty = false;
        }
        return cachedBlock;
    }
    
    /**
     * Builds and renders with the note unlocked, so no refresh callback is set, then restores the
     * previous lock state. buildDrawable always leaves traceRenderer non-null.
     */
    public synchronized void prerender() {
        Note2 context = getNoteContext();
        boolean locked = context.isLocked();
        context.setLocked(false);
        buildDrawable();
        traceRenderer.render();
        context.setLocked(locked);
    }
    
    @Override
    protected synchronized Drawable buildDrawable() {
        final float density = AppUtil.density(getContext());

        Font font = getFont();
        int color = font.getForegroundColor();
        float scale = font.scaleForBold(trace.getOuterBounds(0).height());

        Runnable callback;
        if (getNoteContext().isLocked()) {
            callback = refreshTask;
        } else {
            callback = null;
        }
        
        float width, height;
        // A renderer is created once per tool type; later builds only push the current color,
        // scale and callback into it.
        if (traceRenderer == null) {
            traceRenderer = TraceRendererFactory.create(getContext(),
                    trace, color, scale, font.getWritingToolType(), callback);
        } else {
            this.traceRenderer.setColor(color);
            this.traceRenderer.setScale(scale);
            this.traceRenderer.setOnRenderFinish(callback);
        }
        
        // Example: font size 12, density 2 and outer bounds of 30 by 10 give height 24 and width 3
        // * 24 = 72.
        RectF bounds = trace.getOuterBounds(scale);
        float ratio = bounds.width() / bounds.height();
        height = getFont().getSize() * density;
        width = ratio * height;
        
        // Continuing the example with baseline ratio 0.25 and italic skew 0.5, marginTop is 6 and
        // marginLeft is 12, so the layer spans 84 by 30 before toPositiveInt.
        int marginTop = (int) (font.getBaselineRatio() * font.getSize() * density);
        int marginLeft = hasLeadingGap ? (int) (
                font.getItalicSkew()
                * font.getSize()
                * density)
                : 0;
        LayerDrawable layered = new LayerDrawable(new Drawable[] {
                traceRenderer
        });
        layered.setBounds(0, 0, toPositiveInt(width + marginLeft), toPositiveInt(height + marginTop));
        
        // Without a trailing gap the trace moves to x 0 and the extra width stays on its right. In
        // the example the renderer then spans 0 to 72 horizontally instead of 12 to 84, and 6 to
        // 30 vertically in both cases.
        if (!hasTrailingGap) {
            marginLeft = 0;
        }
        traceRenderer.setBounds(marginLeft, marginTop,
                marginLeft + toPositiveInt(width), marginTop + toPositiveInt(height));
        // Pending bytes are handed over once and cleared; after that, getContent reads them back
        // from the renderer.
        if (pendingBytes != null) {
            traceRenderer.setBitmapBytes(pendingBytes);
            pendingBytes = null;
        }
        
        return layered;
    }
    
    @Override
    protected int getAlignment() {
        return styleCode;
    }
    
    @Override
    public byte[] getContent() {
        // Returns bytes not yet handed to a renderer first, then the renderer's bytes, and null
        // when neither exists.
        byte[] bytes = pendingBytes;
        if (bytes == null) {
            if (traceRenderer != null) {
                bytes = traceRenderer.getBitmapBytes();
            } else {
                bytes = null;
            }
        }
        return bytes;
    }

    @Override
    public String getTitle() {
        // The MD5 of the serialized block, so the title follows the block's content;
        // TraceRedrawTask uses it as the store key.
        return toBlock().md5();
    }
}
