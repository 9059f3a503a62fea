/*
 * Shows a file attachment as a padded icon in a note and keeps the file in a folder beside the
 * note, whose path getFilesDirName derives from the note path. Only the file's last name element
 * is stored in the block content. getAttachPath joins that name with the current note's folder, so
 * the path follows the note context. Creating an element from an outside path or from another
 * attachment copies the file, and so does moving it to another note; a name clash leads to
 * renaming. Each constructor locks the font size.
 */
package my.talnodor.newnote.noteelem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import my.talnodor.DrawableRes;
import my.talnodor.common.AppUtil;
import my.talnodor.common.ByteCodec;
import my.talnodor.common.io.MyFile;
import my.talnodor.common.io.PathUtils;
import my.talnodor.graphics.CornerDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.text.style.TextStyle;

/**
 * A note element referring to a file kept in the note's attachment folder.
 */
public class AttachElem extends DrawableElem {
    /**
     * Bare file name inside the attachment folder, without directories.
     */
    private String fileName;
    /**
     * Created on first use by getClickSpan and reused afterwards.
     */
    protected ClickableSpan clickSpan;    


    public AttachElem(Note2 noteContext) {
        super(noteContext);
        getFont().lockSize();
    }

    public AttachElem(Note2 noteContext, String pathname) throws AttachCopyException {
        super(noteContext);
        // fileName must be set before copyAttachment, which builds the target path from it.
        fileName = PathUtils.getFileName(pathname, true);
        copyAttachment(pathname);
        getFont().lockSize();
    }

    public AttachElem(Note2 noteContext, String attachPath, boolean isNewName) {
        super(noteContext);
        // With assertions enabled only isNewName false is accepted. The name is taken from
        // attachPath and nothing is copied.
        assert !isNewName;
        fileName = PathUtils.getFileName(attachPath, true);
        getFont().lockSize();        
    }

    public AttachElem(Note2 noteContext, AttachElem attach) throws AttachCopyException {
        // Copies the other attachment's file into this note's folder before taking over its size.
        this(noteContext, attach.getAttachPath());
        setFontSize(attach.getFontSize());
        // setFontSize just cleared sizeAuto, and this line restores the source's flag, so the
        // order of these two lines matters.
        sizeAuto = attach.sizeAuto;
        getFont().lockSize();
    }
    
    /**
     * @return the path of the attachment folder.
     */
    public static String getFilesDirName(String notePath) {
        // The folder path is the parent directory, a dot, the note name from getFileName(notePath,
        // false), then ".files/". The trailing slash lets getAttachPath append the file name
        // directly.
        return PathUtils.parentDirectory(notePath) +
                "." + PathUtils.getFileName(notePath, false) + ".files/";
    }

    // Copies the file into the attachment folder, renaming it while the name is taken
    private void copyAttachment(String pathname) throws AttachCopyException {
        new File(getFolder()).mkdir();
        File attachFile = new File(getAttachPath());
        int i = 0;
        // Each retry applies withSuffix with the counter 1, 2, ... to the name from the previous
        // try, until the path is free.
        while(attachFile.exists()) {
            i++;
            fileName = PathUtils.withSuffix(fileName, String.valueOf(i));
            attachFile = new File(getAttachPath());
        }
        try {
            MyFile.copyFile(new File(pathname), attachFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is printed and replaced by AttachCopyException; fileName already
            // holds the chosen name.
            throw new AttachCopyException();
        }
    }

    @Override
    protected int getBlockType() {
        return 13;
    }
    
    @Override
    public void readBlock(Block block) {
        super.readBlock(block);
        // Directories in stored names are dropped by toAttachName, so the file is looked up in
        // this note's folder.
        fileName = toAttachName(ByteCodec.toText(block.getContent()));
    }

    // Attachments are kept directly in the attachment folder, so only the last name element counts
    private static String toAttachName(String name) {
        if (name == null) {
            return null;
        }
        // Example: "docs/a.pdf" gives "a.pdf", while "." or ".." gives an empty name.
        String base = new File(name).getName();
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * Changing the note context copies the attachment to the new note's folder
     */
    @Override
    public void setNoteContext(Note2 noteCtx) throws AttachCopyException {
        if (noteCtx != getNoteContext()) {
            // The old path is taken before the switch because getAttachPath depends on the note
            // context. Passing the same context does nothing.
            String source = getAttachPath();
            super.setNoteContext(noteCtx);
            copyAttachment(source);
        }
    }

    @Override
    public List getSpans() {
        List spans = super.getSpans();
        ClickableSpan clickSpan = getClickSpan();
        TextStyle textStyle = getTextStyle();
        // Either span may be null; NoteElem2 skips nulls when it applies spans.
        spans.add(clickSpan);
        spans.add(textStyle);
        return spans;
    }
    
    @Override
    public Block toBlock() {
        Block block = super.toBlock();
        block.setContent(ByteCodec.toBytes(fileName));
        return block;
    }

    public String getAttachPath() {
        return getFolder() + fileName;
    }

    @Override
    protected Drawable buildDrawable() {
        Context context = getContext();
        CornerDrawable image = new CornerDrawable(context.getResources(), DrawableRes.btn_attach);

        // 3 dp is converted to pixels with the device density. For example, density 2 gives pad 6,
        // which makes the bounds 12 px wider and taller than the icon.
        int pad = (int) (3 * AppUtil.density(context));
        int w = image.getIntrinsicWidth() + pad * 2;
        int h = image.getIntrinsicHeight() + pad * 2;
        // toPositiveInt keeps each side at least 1.
        image.setBounds(0, 0, toPositiveInt(w), toPositiveInt(h));
        image.setRadius(pad);
        image.setContentGravity(Gravity.CENTER);
        return image;
    }

    protected String getFolder() {
        return getFilesDirName(getNoteContext().getFilePath());
    }

    protected TextStyle getTextStyle() {
        return null;
    }

    @Override
    public boolean isVisible() {
        // This element does not count as a visible character; PhotoElem keeps the same result.
        return false;
    }

    protected ClickableSpan getClickSpan() {
        Context ctx = getContext();
        // Without a context no span is made and getSpans adds null. Once created, the span is
        // cached.
        if (ctx == null) {
            return null;
        }
        if (clickSpan == null) {
            clickSpan = new AttachClickSpan(this, ctx);
        }
        return clickSpan;
    }
}
