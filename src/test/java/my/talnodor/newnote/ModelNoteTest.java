/*
 * Robolectric tests of the Note2 model against files in the app's files directory. Each test
 * builds notes from the helpers: fonts with mixed flags, a two-point trace, a fixed selection
 * range and a one-pixel photo. The tests then either save and reopen notes with the Note2 path
 * constructor, or drive edits, undo, the clipboard, NoteFile operations, legacy conversion and
 * note listing. Loaded elements are compared by class, placeholder and the bytes of their
 * serialized block, not by object identity.
 */
package my.talnodor.newnote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import my.talnodor.Note;
import my.talnodor.NoteElem;
import my.talnodor.TraceNoteElement;
import my.talnodor.common.graphics.WritePoint;
import my.talnodor.common.text.Direction;
import my.talnodor.common.undo.HistoryObserver;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.noteelem.AttachElem;
import my.talnodor.newnote.noteelem.BitmapElem;
import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.newnote.noteelem.PhotoElem;
import my.talnodor.storage.NoteStorage;
import my.talnodor.text.style.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelNoteTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getFilesDir();

    private String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Bold and underline follow flags, while italic and crossline take its inverse, so a round
     * trip shows each attribute keeps both true and false.
     */
    private static Font font(int size, int fg, int bg, boolean flags) {
        Font f = new Font();
        f.setSize(size);
        f.setForegroundColor(fg);
        f.setBackgroundColor(bg);
        f.setBold(flags);
        f.setItalic(!flags);
        f.setUnderline(flags);
        f.setCrossline(!flags);
        return f;
    }

    private static Trace trace() {
        // A minimal trace: one stroke with two write points.
        Stroke stroke = new Stroke();
        stroke.addWritePoint(new WritePoint(1, 2, 3));
        stroke.addWritePoint(new WritePoint(30, 40, 2.5f));
        Trace trace = new Trace();
        trace.add(stroke);
        return trace;
    }

    private static SelectionRange range(final int left, final int right) {
        return new SelectionRange() {
            public int getSelectionLeft() { return left; }
            public int getSelectionRight() { return right; }
        };
    }

    private String photoFile() throws Exception {
        // Every call overwrites the same src.png with a 1 x 1 red PNG and returns its absolute
        // path.
        File src = new File(dir, "src.png");
        FileOutputStream out = new FileOutputStream(src);
        Bitmap.createBitmap(new int[] {Color.RED}, 1, 1, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return src.getAbsolutePath();
    }

    private static String text(Note2 note) {
        return TextElemUtil.joinText(note.getElements());
    }

    private static void assertSameElements(List expected, List actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            NoteElem2 e = (NoteElem2) expected.get(i);
            NoteElem2 a = (NoteElem2) actual.get(i);
            assertEquals(e.getClass(), a.getClass());
            assertEquals(e.getPlaceholder(), a.getPlaceholder());
            // Block bytes compare all serialized state of an element at once.
            assertArrayEquals(e.toBlock().toByte(), a.toBlock().toByte());
        }
    }

    @Test
    public void savedNoteReadsBackElementByElement() throws Exception {
        String path = path("full.note");
        Note2 note = new Note2(context, path);
        Font typed = font(40, Color.BLUE, Color.YELLOW, true);
        note.appendElement(new CharElem(note, 'H', typed));
        note.appendElement(new CharElem(note, 'i', font(20, Color.GREEN, 0, false)));
        TraceNoteElement glyph = new TraceNoteElement(note, trace(), typed, true, false);
        glyph.setContent(new byte[] {7, 8, 9});
        note.appendElement(glyph);
        // The photo starts outside the note; the path check after reopening shows it ends up under
        // the note's attachment folder.
        note.appendElement(new PhotoElem(note, photoFile()));
        note.setTags(new String[] {"work", "trip"});
        note.setCreatedDate(new Date(1000000L));
        note.setBitmap(Bitmap.createBitmap(new int[] {Color.CYAN}, 1, 1, Bitmap.Config.ARGB_8888));
        note.setLineColor(Color.MAGENTA);
        note.setDirection(Direction.RTL);
        note.setSelection(range(1, 3));
        // The modified date is read only after both saves, so the reopened note must match it
        // exactly.
        note.save();
        note.saveWithAttachments();
        Date modified = note.getModifiedDate();

        // A second Note2 on the same path loads the note from disk.
        Note2 back = new Note2(context, path);
        assertSameElements(note.getElements(), back.getElements());
        Font read = ((NoteElem2) back.getElements().get(0)).getFont();
        assertEquals(40, (int) read.getSize());
        assertEquals(Color.BLUE, read.getForegroundColor());
        assertEquals(Color.YELLOW, read.getBackgroundColor());
        // With flags true, bold and underline are set and italic and crossline are clear.
        assertTrue(read.isBold() && read.isUnderline() && !read.isItalic() && !read.isCrossline());
        assertArrayEquals(new byte[] {7, 8, 9}, ((TraceNoteElement) back.getElements().get(2)).getContent());
        PhotoElem photo = (PhotoElem) back.getElements().get(3);
        // The reopened photo points into the note's attachment folder, and the file is there.
        assertTrue(photo.getAttachPath().startsWith(AttachElem.getFilesDirName(path)));
        assertTrue(new File(photo.getAttachPath()).isFile());
        assertArrayEquals(new String[] {"work", "trip"}, back.getTags());
        assertEquals(1000000L, back.getCreatedDate().getTime());
        assertEquals(modified.getTime(), back.getModifiedDate().getTime());
        assertEquals(Color.MAGENTA, back.getLineColor());
        assertEquals(Color.CYAN, back.getBitmap().getPixel(0, 0));
        assertEquals(Direction.RTL, back.getDirection());
        assertEquals(1, back.getSelectionStart());
        assertEquals(3, back.getSelectionEnd());
    }

    @Test
    public void brokenOrForeignFileGivesLoadError() throws Exception {
        // Both contents must make the constructor throw NoteLoadError; the same bad.note is
        // overwritten on each round.
        for (String bytes : new String[] {"not a note", "Talnodor note v1.0"}) {
            File bad = new File(dir, "bad.note");
            Files.write(bad.toPath(), bytes.getBytes("UTF-8"));
            try {
                new Note2(context, bad.getPath());
                // fail throws AssertionError, which the catch below does not take, so a load that
                // succeeds fails the test.
                fail("loaded " + bytes);
            } catch (NoteLoadError expected) {
            }
        }
    }

    @Test
    public void editsAfterLoadReachTheFileAndListeners() throws Exception {
        String path = path("edit.note");
        Note2 note = new Note2(context, path);
        note.replaceText(0, 0, "abc");
        note.save();

        Note2 loaded = new Note2(context, path);
        final List<Date[]> dates = new ArrayList<Date[]>();
        // Both date callbacks append a created/modified pair, so the list records the order and
        // values of date notifications.
        loaded.addObserver(new NoteChangeListener() {
            public void onLineColorChanged(int color) {}
            public void onDatesChanged(Date created, Date modified) { dates.add(new Date[] {created, modified}); }
            public void onElementsChanged(List elems, int start, int length, int change) {}
            public void onBackgroundChanged(byte[] jpeg, Drawable background) {}
            public void onTagsChanged(String[] newTags) {}
            public void onModifiedChanged(Date created, Date modified) { dates.add(new Date[] {created, modified}); }
        });
        // Replaces [1, 2) of abc, giving aXc.
        loaded.replaceText(1, 2, "X");
        loaded.setCreatedDate(new Date(5000L));
        loaded.setModifiedDate(new Date(9000L));
        loaded.save();

        // The second check shows that setting the created date does not also set modified to 5000.
        // The second pair comes from setting modified to 9000.
        assertEquals(5000L, dates.get(0)[0].getTime());
        assertNotEquals(5000L, dates.get(0)[1].getTime());
        assertEquals(5000L, dates.get(1)[0].getTime());
        assertEquals(9000L, dates.get(1)[1].getTime());
        Note2 again = new Note2(context, path);
        assertEquals("aXc", text(again));
        // save keeps the explicitly set modified date rather than stamping a new one.
        assertEquals(9000L, again.getModifiedDate().getTime());
    }

    @Test
    public void undoAndRedoRestoreEachStateAndCount() throws Exception {
        Note2 note = new Note2(context, path("undo.note"));
        final int[] calls = {0};
        // Counts history notifications across all the edits, undos and redos below.
        note.setCallback(new HistoryObserver() {
            public void onHistoryChanged() { calls[0]++; }
        });
        note.replaceText(0, 0, "abcd");
        // Replaces bc in abcd with Z.
        note.replaceText(1, 3, "Z");
        assertEquals("aZd", text(note));
        assertEquals(2, note.getUndoCount());

        note.undo();
        assertEquals("abcd", text(note));
        note.undo();
        assertEquals("", text(note));
        assertEquals(0, note.getUndoCount());
        assertEquals(2, note.getRedoCount());
        // An undo with nothing to undo leaves the state as it is; the redo after it restores abcd.
        note.undo();
        note.redo();
        assertEquals("abcd", text(note));
        note.redo();
        assertEquals("aZd", text(note));
        assertEquals(0, note.getRedoCount());

        // A new edit after an undo drops the redo history: undo count 2 (abcd and q), redo count
        // 0.
        note.undo();
        note.replaceText(0, 0, "q");
        assertEquals(0, note.getRedoCount());
        assertEquals(2, note.getUndoCount());
        // Eight matches one notification each for the two edits, the three effective undos, the
        // two redos and the final edit. The undo at zero count adds none.
        assertEquals(8, calls[0]);
    }

    @Test
    public void clipboardCopyCutAndPaste() throws Exception {
        Note2 source = new Note2(context, path("source.note"));
        // The source holds a, b and a handwritten glyph, three elements in all.
        source.replaceText(0, 0, "ab");
        source.appendElement(new TraceNoteElement(source, trace(), new Font(), true, false));
        List before = new ArrayList(source.getElements());
        source.setSelection(range(0, 3));
        NoteClipboard clipboard = new NoteClipboard(source, context);

        // Copying all three leaves both the source list and each element's owning note unchanged.
        assertTrue(clipboard.copyElems(0, 3));
        assertEquals(before, source.getElements());
        for (Object e : before) {
            assertSame(source, ((NoteElem2) e).getNoteContext());
        }

        Note2 target = new Note2(context, path("target.note"));
        target.replaceText(0, 0, "x");
        target.setDirection(Direction.LTR);
        target.setSelection(range(1, 1));
        // The joined text of the copied elements is what gets pasted into the target.
        String joined = TextElemUtil.joinText(before);
        assertTrue(new NoteClipboard(target, context).pasteText(joined));
        // The target text starts with a U+200E left-to-right mark before x. The pasted text comes
        // back as the original elements, glyph included, and each is a new instance owned by the
        // target.
        assertEquals("\u200ex" + joined, text(target));
        assertSameElements(before, target.getElements().subList(2, 5));
        assertNotSame(before.get(2), target.getElements().get(4));
        assertSame(target, ((NoteElem2) target.getElements().get(4)).getNoteContext());

        source.setSelection(range(0, 1));
        // Cut removes a from the source, leaving b and the glyph.
        assertTrue(clipboard.cutElems(0, 1));
        assertEquals(before.subList(1, 3), source.getElements());
        target.setSelection(range(2, 2));
        // Pasting a plain a at position 2 puts it after the mark and the x.
        assertTrue(new NoteClipboard(target, context).pasteText("a"));
        assertEquals("\u200exa" + joined, text(target));
    }

    private Note2 noteWithPhoto(String name) throws Exception {
        Note2 note = new Note2(context, path(name));
        note.appendElement(new PhotoElem(note, photoFile()));
        note.save();
        note.saveWithAttachments();
        return note;
    }

    private static void assertPieces(String notePath, boolean exist) {
        // A note's file, its info file and its attachment folder must all exist or all be absent.
        assertEquals(exist, new File(notePath).isFile());
        assertEquals(exist, NoteStore.toInfoFile(notePath).isFile());
        assertEquals(exist, new File(AttachElem.getFilesDirName(notePath)).isDirectory());
    }

    @Test
    public void noteFileOperationsCarryInfoAndAttachments() throws Exception {
        String a = path("a.note");
        String b = path("b.note");
        String c = path("c.note");
        noteWithPhoto("a.note");
        assertPieces(a, true);

        // Rename moves all three pieces and leaves nothing under a.
        assertTrue(new NoteFile(a).renameTo(new File(b)));
        assertPieces(a, false);
        assertPieces(b, true);

        // The copy duplicates all three pieces, and its photo path resolves to an existing file.
        new NoteFile(b).copyTo(new File(c));
        assertPieces(b, true);
        assertPieces(c, true);
        PhotoElem copied = (PhotoElem) new Note2(context, c).getElements().get(0);
        assertTrue(new File(copied.getAttachPath()).isFile());
        // A plain file where the copy's attachments go fails the copy.
        String d = path("d.note");
        new File(AttachElem.getFilesDirName(d)).createNewFile();
        try {
            new NoteFile(b).copyTo(new File(d));
            fail("copied without attachments");
        } catch (IOException expected) {
        }

        // Deleting b removes its pieces and leaves the copy intact.
        assertTrue(new NoteFile(b).delete());
        assertPieces(b, false);
        assertPieces(c, true);

        // A note named without an extension, in a notebook with a dot, keeps its info beside it.
        File book = new File(dir, "v1.2");
        book.mkdir();
        Note2 plan = new Note2(context, new File(book, "Plan").getPath());
        plan.appendElement(new PhotoElem(plan, photoFile()));
        plan.save();
        plan.saveWithAttachments();
        // The info file is Plan.info next to the note, so the dot in v1.2 is not read as an
        // extension.
        assertTrue(new File(book, "Plan.info").isFile());
    }

    @Test
    public void legacyNoteOpensAsNote2() throws Exception {
        // Builds a legacy Note with a handwritten bitmap element, a typed A, a background and
        // dates, then writes it with Java serialization.
        Note legacy = new Note();
        NoteElem handwritten = new NoteElem();
        handwritten.m_elem_type = NoteElem.ElemType.HANDWRITTEN;
        handwritten.m_bitmap = Bitmap.createBitmap(new int[] {Color.BLACK, Color.WHITE}, 2, 1,
                Bitmap.Config.ARGB_8888);
        NoteElem typed = new NoteElem();
        typed.m_char = 'A';
        legacy.m_note_elems.addAll(Arrays.asList(handwritten, typed));
        legacy.m_background = Bitmap.createBitmap(new int[] {Color.LTGRAY}, 1, 1, Bitmap.Config.ARGB_8888);
        legacy.m_created_date = new Date(111000L);
        legacy.m_last_modified_date = new Date(222000L);
        String path = path("old.note");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
        out.writeObject(legacy);
        out.close();

        // Opening the serialized file with Note2 converts it: the handwritten element becomes a
        // BitmapElem, the char keeps A as its placeholder, and the dates and background carry
        // over.
        Note2 note = new Note2(context, path);
        assertEquals(2, note.getElements().size());
        assertTrue(note.getElements().get(0) instanceof BitmapElem);
        assertEquals('A', ((NoteElem2) note.getElements().get(1)).getPlaceholder());
        assertEquals(111000L, note.getCreatedDate().getTime());
        assertEquals(222000L, note.getModifiedDate().getTime());
        assertEquals(Color.LTGRAY, note.getBitmap().getPixel(0, 0));
        // A second open still succeeds, and no .broken.bak0 backup is left beside the file.
        assertNotNull(new Note2(context, path).getElements());
        assertFalse(new File(path + ".broken.bak0").exists());
    }

    @Test
    public void allNotesAreListedRecursively() throws Exception {
        File a = new File(dir, "a.note");
        File b = new File(dir, "book/b.note");
        new File(dir, "book/.b.files").mkdirs();
        // Each file gets one byte. The info file and the file inside .b.files sit beside b.note
        // but are not notes.
        for (File f : new File[] {a, b, new File(dir, "book/b.info"), new File(dir, "book/.b.files/photo")}) {
            Files.write(f.toPath(), new byte[1]);
        }
        // Listing reaches into the book folder, and every path it returns ends in .note.
        List<String> all = Arrays.asList(NoteStorage.listAllNotes(context));
        assertTrue(all.containsAll(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())));
        for (String p : all) {
            assertTrue(p, p.endsWith(".note"));
        }
    }
}
