/*
 * Shows an attachment as the photo itself. The file in the note's folder is drawn as a rounded
 * image sized from the font size plus padding, or not drawn at all while the file is missing. The
 * element adds sketch and picture-view commands, gives a TextStyle span and no click span, and is
 * saved under block type 15. newPhotoPath picks a free file name for a new photo.
 */
package my.talnodor.newnote.noteelem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;

import java.io.File;
import java.util.Collection;

import my.talnodor.command.CommandType;
import my.talnodor.graphics.CornerDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.text.style.TextStyle;

public class PhotoElem extends AttachElem {
    /**
     * 3 dp in pixels, recomputed each time buildDrawable runs.
     */
    private int padding;
    
    public PhotoElem(Note2 noteContext) {
        super(noteContext);
    }

    public PhotoElem(Note2 noteContext, String pathname) throws AttachCopyException {
        super(noteContext, pathname);
    }

    public PhotoElem(Note2 noteContext, String attachPath, boolean isNewName) {
        super(noteContext, attachPath, isNewName);
    }

    public PhotoElem(Note2 noteContext, AttachElem attach) throws AttachCopyException {
        super(noteContext, attach);
    }

    // Returns a not yet used "photo" path inside the note's attachment folder
    public static String newPhotoPath(String notePath) {
        File attachFolderReal = new File(getFilesDirName(notePath));
        File attachFile;
        // A new folder is empty, so "photo" is free. Otherwise names are tried in the order photo,
        // photo0, photo1, and so on.
        if (!attachFolderReal.exists()) {
            attachFolderReal.mkdir();
            attachFile = new File(attachFolderReal, "photo");
        } else {
            int i = 0;
            attachFile = new File(attachFolderReal, "photo");
            while (attachFile.exists()) {
                attachFile = new File(attachFolderReal, "photo" + i);
                i++;
            }
        }
        return attachFile.getAbsolutePath();
    }    
    
    private Drawable buildPhotoDrawable() {
        Context ctx = getContext();
        Resources res = ctx.getResources();
        CornerDrawable image = new CornerDrawable(res, getAttachPath());
        // Caps the automatic size at a width of 280 dp.
        fitToDrawable(image, 280);
        
        int imageH = (int) (getFont().getSize() + padding * 2);
        // Height is the font size plus padding on both sides, and the width keeps the image's
        // aspect ratio using float division. Example: size 140 with padding 6 gives a height of
        // 152, and a 600x300 image then gives a width of 304.
        int imageW = (int) ((float) imageH * image.getIntrinsicWidth() / image.getIntrinsicHeight());
        image.setBounds(0, 0, toPositiveInt(imageW), toPositiveInt(imageH));
        image.setRadius(padding);
        image.setContentGravity(Gravity.FILL);
        return image;
    }

    private void updatePadding() {
        padding = (int) (3.0F * getDensity());        
    }

    @Override
    protected int getBlockType() {
        return 15;
    }
    
    @Override
    protected void addCommands(Collection col) {
        super.addCommands(col);
        // Runs from the NoteElem2 constructor, so it uses only constants.
        col.add(CommandType.SKETCH);
        col.add(CommandType.VIEW_PICTURE);    
    }
    
    @Override
    protected Drawable buildDrawable() {
        updatePadding();
        File attachFile = new File(getAttachPath());
        // A missing file gives null, so DrawableElem adds no image span and builds again on the
        // next getSpans call.
        return attachFile.exists() ? buildPhotoDrawable() : null;
    }
    
    @Override
    protected TextStyle getTextStyle() {
        return new TextStyle();
    }
    
    @Override
    protected ClickableSpan getClickSpan() {
        // Null replaces the attachment click span that AttachElem adds, and the null is skipped
        // when spans are applied.
        return null;
    }
}
