/*
 * Holds a note as an ordered list of elements plus metadata (dates, background bitmap bytes, tags,
 * line color, text direction), reads it from a header-prefixed block file or a serialized Java
 * object file, and writes it back as a tree of typed blocks. Edits go through replaceWithUndo,
 * which records a ListReplaceAction in the undo history and then calls replaceElements. That
 * method splices the list, notifies NoteChangeListener observers, marks the note dirty and copies
 * attachment content into the NoteStore. The selection comes from an attached SelectionRange when
 * there is one, otherwise from the store. Constructors load the file before initialize, which
 * builds a root block when none was loaded, registers a ChangeMarkingListener and clamps the
 * stored selection.
 */
package my.talnodor.newnote;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import my.talnodor.StringIds;
import my.talnodor.TraceNoteElement;
import my.talnodor.command.Command;
import my.talnodor.common.ByteCodec;
import my.talnodor.common.io.AtomicOutputFile;
import my.talnodor.common.io.PathUtils;
import my.talnodor.common.text.Direction;
import my.talnodor.common.undo.HistoryListener;
import my.talnodor.common.undo.HistoryObserver;
import my.talnodor.common.undo.UndoHistory;
import my.talnodor.graphics.ImageDrawable;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.noteelem.AttachCopyException;
import my.talnodor.newnote.noteelem.AttachElem;
import my.talnodor.newnote.noteelem.BitmapElem;
import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.newnote.noteelem.PhotoElem;
import my.talnodor.newnote.noteelem.PlainBitmapElem;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.storage.NoteStorage;
import my.talnodor.style.PaperStyle;
import my.talnodor.style.PaperStyleOptions;
import my.talnodor.text.style.Font;

public class Note2 implements HistoryObserver {

    /**
     * Every block-format file starts with these encoded bytes, and mapFile compares the file's
     * first bytes against them.
     */
    private static final byte[] header = ByteCodec.encode("Talnodor note v1.0");
	/**
	 * Scratch space that mapFile reads the file header into; writeFile also uses its length to
	 * size the output buffer.
	 */
	private final byte[] headerBuffer = new byte[header.length];
    
	// Persistent state
	private Block rootBlock;
    private NoteStore store;
	/**
	 * Holds NoteElem2 objects; a position in this list is the offset used by the selection, charAt
	 * and the replace methods, with size() meaning the end of the note.
	 */
	private ArrayList elements = new ArrayList();
	private Date createdDate = new Date();
	private Date modifiedDate = new Date();
	private byte[] bitmapData = null;
	private String[] tags = null;
	private int lineColor = 0;
	private boolean dirty = false;
	private boolean locked = false;
	/**
	 * When true, save rebuilds rootBlock from the fields before writing; loadFile and initialize
	 * clear it once rootBlock has been set.
	 */
	protected boolean blockStale = true;
	
	// Transient state
	private String filePath;
    private SelectionRange selection = null;
	private Bitmap backgroundBitmap;
	private Context context;
	private TextView textView = null;
	private boolean renamed = false;
	/**
	 * -1 means no limit; otherwise clampToLimit caps how many element blocks parseBlock reads.
	 */
	private int maxElements = -1;
	private boolean initialized = false;
	private boolean useStyle = false;
	private NoteIndex index = null;
	/**
	 * Created lazily by addObserver, so every notify loop checks for null first.
	 */
	private ArrayList observers = null;
	
	// Caches
	private ImageDrawable cachedDrawable = null;
	
	// Undo history
	UndoHistory history = new UndoHistory(this);
	private HistoryObserver callback = null;

    /**
     * UNDEFINED means no direction marks; any other value makes the editing methods keep a
     * direction code element at the start of each line.
     */
    private Direction direction = Direction.UNDEFINED;
    
    /**
     * For a new note: it gets a fresh store, and useStyle makes initialize apply the last selected
     * paper style; filePath stays null.
     */
    public Note2(Context context) {
        store = new NoteStore(this);
        useStyle = true;
        initialize(context);
    }


	/**
	 * context is assigned before loadFile because the format-conversion path in loadFile passes it
	 * to NoteFormatConverter.
	 */
	public Note2(Context context, String filePath) throws NoteLoadError {
		this.context = context;
		loadFile(filePath);
		initialize(context);
	}
	
	/**
	 * maxElements must be set before loadFile so that parseBlock reads at most that many elements.
	 */
	public Note2(Context context, String filePath, int maxElements)
							throws NoteLoadError {
		this.maxElements = maxElements;
		this.context = context;
		loadFile(filePath);
		initialize(context);
	}
	
	/**
	 * Builds a type-0 root with children of types 4 and 5 (dates), 6 (bitmap), 17 (line color), an
	 * optional 11 holding one type-12 block per tag, 1 holding each element's block, and 25
	 * (direction name). The types 7, 8 and 16 that parseBlock reads are not written here.
	 */
	private Block buildBlock() {
		Block result = new Block(0, null, null);
		result.append(
				new Block(4, ByteCodec.encode(createdDate), null));
		result.append(
				new Block(5, ByteCodec.encode(modifiedDate), null));
		result.append(new Block(6, bitmapData, null));
        result.append(new Block(17, ByteCodec.encode(lineColor), null));
		// Tags
		if (tags != null) {
			// Only written when tags is non-null, so a note without tags has no type-11 block and
			// parseBlock leaves tags null.
			Block tagBlock = new Block(11, null, null);
			for (String tag : tags) {
				tagBlock.append(
						new Block(12, ByteCodec.encode(tag), null));
			}
			result.append(tagBlock);
		}
		// Note elements
		Block elementBlock = new Block(1, null, null);
		for (NoteElem2 elem : (ArrayList<NoteElem2>) elements) {
			elementBlock.append(elem.toBlock());
		}
		result.append(elementBlock);
		// Direction
		result.append(
				new Block(25, ByteCodec.encode(direction.name()), null));
		return result;
	}
	
	/**
	 * Serializes rootBlock into one direct buffer sized as header length plus block size, then
	 * writes it through the channel of an AtomicOutputFile. On an IOException the file is aborted
	 * and a new IOException carrying the same message is thrown; the finally blocks close the file
	 * and the stream even if an earlier close throws.
	 */
	private void writeFile() throws IOException {
		AtomicOutputFile file = new AtomicOutputFile(getContext(), filePath);
		
		// The size must be refreshed before allocation so that the buffer fits everything
		// rootBlock.save writes.
		int fileSize = rootBlock.refreshTotalSize();
		FileOutputStream fileStream = null;
		FileChannel channel = null;
		try {
			fileStream = new FileOutputStream(file);
			channel = fileStream.getChannel();
			ByteBuffer output =
					ByteBuffer.allocateDirect(fileSize + headerBuffer.length);
			output.put(header);
			rootBlock.save(output);
			((Buffer) output).flip();
			channel.write(output);
		} catch (IOException ioe) {
			file.abort();
			throw new IOException(ioe.getMessage());
		} finally {
			try {
				file.close(channel);
			} finally {
				if (fileStream != null) { 
	                fileStream.close(); 
	            }
			}
		}
	}

    /**
     * Collects the file names of every AttachElem's path; a set is used, so attachments that share
     * a name count once.
     */
    private Set attachmentNames() {
        Set result = new HashSet();
        for (Object e : elements) {
            if (e instanceof AttachElem) {
                String path = PathUtils.getFileName(((AttachElem) e).getAttachPath(), true);
                result.add(path);
            }
        }
        return result;
    }

	/**
	 * setBitmap and setLineColor both call setDirty(true), which is why dirty is cleared near the
	 * end: a freshly styled or loaded note starts out clean.
	 */
	private void initialize(Context context) {
		if (useStyle && context != null) {
			Resources resources = context.getResources();
			PaperStyle style =
					PaperStyleOptions.getLastSelectedStyle(context);
			setBitmap(style.getBitmap(resources));
			setLineColor(style.getColor());
		}
		if (!initialized) {
			// rootBlock is still null for a new note or when loadFile found no file, so the
			// default fields are encoded into a block.
			if (rootBlock == null) {
				rootBlock = buildBlock();
				blockStale = false;
			}
			addObserver(new ChangeMarkingListener(this));
		}
		
		// A stored position below zero or past the end moves to the end of the note, not to zero;
		// for example, a stored start of 50 with 10 elements becomes 10.
		int selectionStart = store.getSelectionStart();
		if (isOutOfRange(selectionStart)) {
			selectionStart = elements.size();
        }
        store.setSelectionStart(selectionStart);

		int selectionEnd = store.getSelectionEnd();
		if (isOutOfRange(selectionEnd)) {
			selectionEnd = elements.size();
        }
        store.setSelectionEnd(selectionEnd);

		dirty = false;
		this.context = context;
	}
	
	/**
	 * Walks only the direct children of the root and switches on their type; unknown types are
	 * skipped.
	 */
	private void parseBlock(Block root) {
		assert(root.getType() == 0);
		for (Block b : root) {
			byte[] bytes = b.getContent();
			switch (b.getType()) {
				case 4:
					createdDate = ByteCodec.decodeDate(bytes);
					break;
				case 5:
					modifiedDate = ByteCodec.decodeDate(bytes);
					break;
				case 6:
					bitmapData = bytes;
					break;
				case 7:
					store.setSelectionStart(ByteCodec.decodeInt(bytes));
					break;
				case 8:
					store.setSelectionEnd(ByteCodec.decodeInt(bytes));
					break;
				case 17:
					lineColor = ByteCodec.decodeInt(bytes);
					break;
				case 25:
					direction = Direction.valueOf(ByteCodec.decodeString(bytes));
					break;
				case 16:
                    // The decoded list is handed to store.retainEntries.
                    store.retainEntries(ByteCodec.decodeList(bytes));
                    break;
				case 11: {
					// The array is sized from the child count, and each child's content is decoded
					// as one tag string, in order.
					tags = new String[b.getChildCount()];
					int i = 0;
					for (Block tagBlock : b) {
						tags[i] = ByteCodec.decodeString(tagBlock.getContent());
						i++;
					}
					break;
				}
				case 1: {
					// For example, with maxElements 100 and 250 child blocks, only the first 100
					// are read, in file order.
					int limit =
							clampToLimit(b.getChildCount());
					Iterator childIt = b.iterator();
					for (int i2 = 0; i2 < limit; i2++) {
						Block b2 = (Block) childIt.next();
						NoteElem2 elem = null;
						// Children of any other type are still consumed from the iterator and
						// count toward the limit, but no element is created for them.
						switch (b2.getType()) {
							case 2:
								elem = new BitmapElem(this);
								break;
							case 3:
								elem = new CharElem(this);
								break;
							case 13:
								elem = new AttachElem(this);
								break;
							case 14:
								elem = new PlainBitmapElem(this);
								break;
							case 15:
								elem = new PhotoElem(this);
								break;
							case 47:
								elem = new TraceNoteElement(this);
								break;
							default:
								break;
						}
						if (elem != null) {
							elem.readBlock(b2);
							elements.add(elem);
							// Content holders are filled from the store by their title; when the
							// store has no entry for that key, the element keeps whatever
							// readBlock gave it.
							if (elem instanceof ContentHolder) {
								ContentHolder ch = (ContentHolder) elem;
								String key = ch.getTitle();
								byte[] content = store.getEntry(key);
								if (content != null) {
									ch.setContent(content);
								}
							}
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Starts from a fresh store, maps the file and, if the header matches, parses blocks from just
	 * after the header. Otherwise it reads the file as a serialized Block, then parses the root. A
	 * missing file only sets useStyle, which leaves rootBlock null for initialize to build.
	 */
	private void loadFile(String filePath) throws NoteLoadError {
		this.filePath = filePath;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
            store = new NoteStore(this);
			MappedByteBuffer inputBuffer = mapFile(filePath);
			
			if (inputBuffer != null) {
                rootBlock =
                        new Block(inputBuffer, inputBuffer.position());
			} else {
				// Assume legacy Java object file
        		fis = new FileInputStream(filePath);
	            ois = new ObjectInputStream(fis);
	            rootBlock = (Block) ois.readObject();
			}
			blockStale = false;
            parseBlock(rootBlock);
            
		} catch (ClassCastException cce) {
			// Older file format: convert the file and load it again
			if (ois != null) {
				try {
					ois.close();
					// Nulling the streams stops the finally block from closing them a second time.
					ois = null;
				} catch (IOException ioe) { ioe.printStackTrace(); }
			}
			if (fis != null) {
				try {
					fis.close();
					fis = null;
				} catch (Exception e2) {}
			}
			try {
				NoteFormatConverter.convertFile(context, filePath);
			} catch (ConvertError ce) {
				throw new NoteLoadError();
			}
			// The recursive call replaces the store again and re-reads the converted file from the
			// beginning.
			loadFile(filePath);
		} catch (FileNotFoundException fnfe) {
			// No file yet: apply the default paper style
			useStyle = true;
		} catch (Throwable t) {
			// Any other failure, including an I/O error, an empty file that ObjectInputStream
			// cannot read, or unreadable blocks, is reported as a NoteLoadError without its cause.
			throw new NoteLoadError();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException ioe) { ioe.printStackTrace(); }
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e2) {}
			}
		}
	}
	
	/**
	 * Scans backward to the last newline. Spaces add one, code marks are ignored, and any other
	 * character resets the count, so the result is the line's leading spaces. For example, mark,
	 * three spaces, "x", space gives: space 1, x 0, then three spaces 3, then the mark is skipped,
	 * so 3.
	 */
	private int countLineIndent(List elements) {
		int result = 0;
		for (int i = elements.size() - 1; i > -1; i--) {
			char ch = ((NoteElem2) elements.get(i)).getPlaceholder();
			if (ch == ' ') {
				result++;
			} else if ('\n' == ch) {
				break;
			} else if (!Direction.isCode(ch)){
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * Maps the note file read-only and checks its header.
	 * 
	 * synchronized to ensure sequential reads/writes.
	 * 
	 * @return The buffer positioned after the header, null if the header
	 * 		does not match.
	 * @throws java.io.FileNotFoundException if the note file does not exist
	 */
	private synchronized MappedByteBuffer mapFile(String filePath)
							throws FileNotFoundException {
		MappedByteBuffer inputBuffer = null;
		RandomAccessFile raf = null;
		FileChannel channel = null;
		try {
			// Opens this.filePath, which loadFile has just set to the same value as the parameter.
			raf = new RandomAccessFile(this.filePath, "r");
			channel = raf.getChannel();
			inputBuffer = null;

			try {
				// The whole file is mapped; if mapping fails, the result is treated like a bad
				// header and loadFile falls back to reading a serialized object.
				inputBuffer =
						channel.map(
								FileChannel.MapMode.READ_ONLY, 0, channel.size());
			} catch (IOException ioe) {
				return null;
			}
			// The file must be at least one byte longer than the header; a file that is exactly
			// header-sized or shorter returns null.
			if (headerBuffer.length >= inputBuffer.remaining()) {
				return null;
			}
			// Reading the header advances the buffer, so the caller receives it positioned at the
			// first block.
			inputBuffer.get(headerBuffer);
			
			if (Arrays.equals(Note2.header, headerBuffer)) {
				return inputBuffer;
			} else {
				return null;
			}
        } finally {
        	// A mapping stays valid after its channel and file are closed, so closing them here
        	// does not invalidate the returned buffer.
        	if (channel != null) {
        		try { channel.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
        	}
        	if (raf != null) {
        		try { raf.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
        	}
        }
	}
	
	private boolean isOutOfRange(int value) {
		// Valid positions run from 0 to size inclusive; size stands for the end of the note.
		return value < 0 || value > elements.size();
	}
	
	private int clampToLimit(int requestedSize) {
		return (maxElements >= 0) ?
						Math.min(requestedSize, maxElements) : requestedSize;
	}
	
	/**
	 * Shortens a potential file name for the note until a path built from it
	 * is no longer too long.
	 *   
	 * @return A file name basis (without extension) for the note.
	 */
	private String trimToLengthLimit(String rawName) {
		// Drops one trailing character per pass until the full path fits, which can leave an empty
		// string.
		while (isNameTooLong(rawName)) {
			rawName = rawName.substring(0, rawName.length() - 1);
		}
		return rawName;
	}
	
	/**
	 * Walks back until the element before i is a newline or i reaches 0; i may equal size, since
	 * only i-1 is read.
	 */
	private int findLineStart(int i) {
		if (elements.size() == 0) {
			i = 0;
		} else {
			while (!isLineStart(i)) { i--; }
		}
		return i;
	}
	
	/**
	 * The "11111.note" tail reserves room for the up-to-four-digit counter that suggestFileName
	 * may append, plus the extension.
	 */
	private boolean isNameTooLong(String trimmedName) {
		return PathUtils.isNameTooLong(
					PathUtils.parentDirectory(getFilePath())
					+ trimmedName
					+ "11111.note");
	}
	
	private boolean isLineStart(int i) {
		int previous = i - 1;
		return previous < 0 || charAt(previous) == '\n';
	}

    public int getUndoCount() {
        return history.getUndoCount();
    }

    /**
     * Lists the note's attachment directory, removes every name still referenced by an AttachElem,
     * and deletes the rest. It does nothing when the note has no path or the directory is empty or
     * missing; the results of the deletions are ignored.
     */
    public void deleteUnusedAttachments() {
        if (getFilePath() == null) { return; }
        String currentDirName = AttachElem.getFilesDirName(getFilePath());
        File imageDir = new File(currentDirName);
		String[] fileNames = imageDir.list();
        if (fileNames == null || fileNames.length <= 0) {
			return;
        }
        Set usedFileNames = attachmentNames();
		Set orphaned = new HashSet(Arrays.asList(fileNames));
		orphaned.removeAll(usedFileNames);
		for (String fileName : (Set<String>) orphaned) {
			File file = new File(currentDirName + fileName);
            file.delete();
		}
    }

    public boolean isHandwritingEnabled() {
        return store.isHandwritingEnabled();
    }

	public Context getContext() {
		return context;
	}

	public int getLineColor() {
		return lineColor;
	}
    
    /**
     * Goes through insertElement, so direction marks are handled, but unlike insertLineBreak it
     * adds no indentation.
     */
    public void insertNewline() {
		CharElem newLine = new CharElem(this, '\n', null);
		insertElement(newLine);
    }

    /**
     * Removes code marks before the cursor together with one character, while never removing a
     * mark at index 0 that would be deleted alone. With [D, a] and the cursor at 1, start drops to
     * 0; startsWithCode holds and end is 1, so nothing is removed. With [D, a, b] and the cursor
     * at 3, start clamps to 2, and [2,3) removes "b".
     */
    public void backspaceCode() {
		int start = getSelectionStart();
		int end = getSelectionEnd();
		if (start >= elements.size()) {
			start = elements.size() - 1;
		}
		// Walk back over the code marks before the cursor
		while (start >= 0 && Direction.isCode(charAt(start))) {
			if (start <= 0) {
				start++;
				end = Math.max(start, end);
				break;
			}
			start--;
		}

		// The text starts with code and only that code would be covered
		boolean startsWithCode = elements.size() > 0 && Direction.isCode(charAt(0));
		// An empty list leaves start at -1, and the start >= 0 test then blocks any removal.
		boolean remove = !(startsWithCode && end == 1);
		
		// Handle continuous backspacing through code
		if (start == end) { start--; }
		
		if (start >= 0 & remove) {
			replaceWithUndo(start, end, Arrays.asList(new Object[0]));
		}
	}
	
	/**
	 * Rebuilds the whole list with one direction mark at each line start, dropping any old marks,
	 * as a single undoable step; with no direction it changes nothing and returns false.
	 */
	public boolean resetDirectionMarks() {
		boolean changed = true;
		List transformed = new ArrayList();
		if (copyWithDirectionMarks(elements, transformed, true)) {
			replaceWithUndo(0, elements.size(), transformed);
		} else {
			changed = false;
		}
		return changed;
	}
	
	public NoteElem2 createDirectionElement() {
		char charSpace = direction.getCode('0');
		return new CharElem(this, charSpace);
	}
	
	public Direction getDirection() {
		return direction;
	}
	
	/**
	 * With a direction set, one element is discounted as the leading mark: [D] is empty, [D, a] is
	 * not.
	 */
	public boolean isEmpty() {
		int size = elements.size();
		if (direction != Direction.UNDEFINED) { size -= 1; }
		return size <= 0;
	}
	
	public NoteStore getStore() {
		return store;
	}


	/**
	 * Marks every element dirty without changing the list.
	 */
	public void refreshElements() {
        for (Object element : elements) {
            ((NoteElem2) element).markDirty();
        }
	}

	public TextView getTextView() {
		return textView;
	}

	public CharSequence getText(int start, int end) {
		// subList requires 0 <= start <= end <= size, or it throws an IndexOutOfBoundsException.
		return TextElemUtil.toCharSequence(elements.subList(start, end));
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
		if (observers != null) {
			for (NoteChangeListener o :
										(ArrayList<NoteChangeListener>) observers) {
				o.onLineColorChanged(lineColor);
			}
		}
		setDirty(true);
	}

	/**
	 * Each character becomes its own CharElem, and the whole range is replaced in one undoable
	 * step.
	 */
	public void replaceText(int dstStart, int dstEnd, CharSequence src) {
		List after = new ArrayList();
		for (int i = 0; i < src.length(); i++) {
			after.add(new CharElem(this, src.charAt(i)));
		}
		replaceWithUndo(dstStart, dstEnd, after);
	}

	/**
	 * Splices without touching the undo history, since replaceWithUndo records the change first.
	 * Elements from another note are rebound to this one; if that throws AttachCopyException, a
	 * toast is shown at most once per call and the element is still inserted.
	 */
	public synchronized void replaceElements(
			int start, int end, List newElements) {
		elements.subList(start, end).clear();
		boolean exceptionFired = false;
		for (int i = 0; i < newElements.size(); i++) {
			NoteElem2 elem = (NoteElem2) newElements.get(i);
			// Elements that already belong to this note need no rebinding.
			if (elem.getNoteContext() == this) { continue; }
			try {
				elem.setNoteContext(this);
			} catch (AttachCopyException ace) {
				if (context != null && !exceptionFired) {
					Toast.makeText(context, StringIds.attachCopyError, Toast.LENGTH_SHORT).show();
					exceptionFired = true;
				}
			}
        }
		elements.addAll(start, newElements);
		// For example, replacing [2,5) with one element reports removed 3 and added 1.
		int removed = end - start;
		int added = newElements.size();
		if (observers != null) {
			for (NoteChangeListener o :
										(ArrayList<NoteChangeListener>) observers) {
				o.onElementsChanged(elements, start, removed, added);
			}
		}
		setDirty(true);

		// Add new photos and attachments to store
		for (Object o : newElements) {
			if (o instanceof ContentHolder) {
				ContentHolder ch = (ContentHolder) o;
				byte[] content = ch.getContent();
				if (content != null) {
					String key = ch.getTitle();
					store.putEntry(key, content);
				}
			}
		}
	}

	/**
	 * Encodes the bitmap first, recycles the old decoded bitmap, and clears the drawable cache.
	 * Observers therefore receive a drawable built from the new data, because getDrawable rebuilds
	 * it.
	 */
	public synchronized void setBitmap(Bitmap bitmap) {
		byte[] data = ByteCodec.encode(bitmap);

		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		cachedDrawable = null;
		this.bitmapData = data;
		if (observers != null) {
			for (NoteChangeListener o :
										(ArrayList<NoteChangeListener>) observers) {
				o.onBackgroundChanged(data, getDrawable());
			}
		}
		setDirty(true);
	}

	public void setTextView(TextView et) {
		this.textView = et;
	}

	public void replaceSelectionText(CharSequence src) {
		int selStart = getSelectionStart();
		int selEnd = getSelectionEnd();
		replaceText(selStart, selEnd, src);
	}

	/**
	 * Moves the attachment directory belonging to the old path to the one for the new path;
	 * nothing is moved when there was no previous path, and the rename result is not checked.
	 */
	public synchronized void setFilePath(String filePath) {
		if (this.filePath != null) {
			String currentDirName = AttachElem.getFilesDirName(this.filePath);
			File currentDir = new File(currentDirName);
			File newImageDirectory = new File(AttachElem.getFilesDirName(filePath));
			currentDir.renameTo(newImageDirectory);
		}
		this.filePath = filePath;
		setDirty(true);
		renamed = true;
	}

	public synchronized void setCreatedDate(Date date) {
		// Only a different timestamp counts as a change; setDirty then stamps modifiedDate with
		// the current time.
		if (date.getTime() != createdDate.getTime()) {
			this.createdDate = date;
			if (observers != null) {
				for (NoteChangeListener o :
											(ArrayList<NoteChangeListener>) observers) {
					o.onDatesChanged(createdDate, modifiedDate);
				}
			}
			setDirty(true);
		}
	}

	public void replaceSelectionElements(List newElements) {
		int start = getSelectionStart();
		int end = getSelectionEnd();
		replaceWithUndo(start, end, newElements);
	}

	public void setCallback(HistoryObserver callback) {
		this.callback = callback;
	}

	public void addHistoryListener(HistoryListener listener) {
		history.addListener(listener);
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void addObserver(NoteChangeListener observer) {
		if (observers == null) {
			observers = new ArrayList();
		}
		observers.add(observer);
	}

	public void setSelection(SelectionRange selection) {
		this.selection = selection;
	}

	/**
	 * Appends at the end through replaceWithUndo directly, bypassing the direction-mark handling;
	 * the local array shadows the field, so this.elements gives the size.
	 */
	public void appendElement(NoteElem2 element) {
		NoteElem2[] elements = {element};
        replaceWithUndo(this.elements.size(), this.elements.size(), Arrays.asList(elements));
	}

	public void setIndex(NoteIndex index) {
		this.index = index;
	}


	/**
	 * Repeats the current line's leading spaces after the newline, in defaultFont; for example, a
	 * cursor in "   foo" inserts a newline plus three spaces.
	 */
	public void insertLineBreak(Font defaultFont) {
		List newElements = new ArrayList();
		newElements.add(new CharElem(this, '\n', null));
		int cursor = getSelectionStart();
		int indent = countLineIndent(elements.subList(0, cursor));
		for (int i = 0; i < indent; i++) {
			newElements.add(new CharElem(this, ' ', defaultFont));
		}
		replaceSelectionUndoable(newElements);
	}

	public void setLocked(boolean b) {
		locked = b;
	}

	public synchronized void setTags(String[] tags) {
		// Stores the caller's array reference as it is.
		this.tags = tags;
		if (observers != null) {
			for (NoteChangeListener o :
										(ArrayList<NoteChangeListener>) observers) {
				o.onTagsChanged(tags);
			}
		}
		setDirty(true);
	}

	/**
	 * Copies the non-code elements of original to transformed, putting a
	 * direction element at the start of each line.
	 *
	 * @param atLineStart whether the first element starts a line
	 * @return false if the note has no direction and nothing was copied
	 */
	public boolean copyWithDirectionMarks(List original, List transformed,
	                                  boolean atLineStart) {
		// A single direction element instance is reused for every line start. With atLineStart
		// true, [a, \n, b] becomes [D, a, \n, D, b] and [a, \n] becomes [D, a, \n, D].
		boolean result = false;
		if (direction != Direction.UNDEFINED) {
			NoteElem2 dirCode = createDirectionElement();
			for (NoteElem2 e : (List<NoteElem2>) original) {
				if (atLineStart) {
					transformed.add(dirCode);
				}
				char elementChar = e.getPlaceholder();
				if (!Direction.isCode(elementChar)) {
					transformed.add(e);
				}
				if (elementChar == '\n') {
					atLineStart = true;
				} else {
					atLineStart = false;
				}
			}
			// A trailing newline gets a mark after it, so the empty line that follows also starts
			// with one.
			if (atLineStart) {
				transformed.add(dirCode);
			}
			result = true;
		}
		return result;
	}

	public char charAt(int offset) {
		return ((NoteElem2) elements.get(offset)).getPlaceholder();
	}

	public void replaceWithUndo(int dstStart, int dstEnd, List src) {
        // The old range and src are copied into new lists before the splice, because the subList
        // view would change once replaceElements clears it.
        List afterList = new ArrayList();
		List beforeList = new ArrayList();
		beforeList.addAll(elements.subList(dstStart, dstEnd));
		afterList.addAll(src);
		ListReplaceAction action =
				new ListReplaceAction(this, dstStart, beforeList, afterList);
		history.add(action);
        replaceElements(dstStart, dstEnd, src);
	}

	/**
	 * Sets dirty directly rather than through setDirty, so the given date is not overwritten with
	 * the current time; observers hear only of a real change, but the note is always marked dirty.
	 */
	public synchronized void setModifiedDate(Date modifiedDate) {
		if (modifiedDate.getTime() != this.modifiedDate.getTime()) {
			this.modifiedDate = modifiedDate;
			if (observers != null) {
				for (NoteChangeListener o :
											(ArrayList<NoteChangeListener>) observers) {
					o.onModifiedChanged(createdDate, this.modifiedDate);
				}
			}
		}
		dirty = true;
	}

	/**
	 * With a direction set, marks are added after each newline in the new elements (not at their
	 * front). If the current line lacks a leading mark, the range is extended back to the line
	 * start and the line's prefix plus a new mark is put in front. For example, [a, b] with the
	 * cursor at 2 and "c" inserted replaces [0,2) with [D, a, b, c].
	 */
	public void replaceSelectionUndoable(List newElements) {
		if (direction == Direction.UNDEFINED) {
			replaceSelectionElements(newElements);
		} else {
			List transformed = new ArrayList();
			copyWithDirectionMarks(newElements, transformed, false);
			int start = getSelectionStart();
			int end = getSelectionEnd();
			
			int lineStart = findLineStart(start);
			// Make sure the line starts with a direction element
			if (lineStart >= elements.size() || !Direction.isCode(charAt(lineStart))) {
				transformed.addAll(0, elements.subList(lineStart, start));
				transformed.add(0, createDirectionElement()); 
				start = lineStart;
			}
            replaceWithUndo(start, end, transformed);
		}
	}

	public void removeObserver(NoteChangeListener observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	public void insertElement(NoteElem2 element) {
		replaceSelectionUndoable(Arrays.asList(new NoteElem2[]{element}));
	}

	public synchronized void setHandwritingEnabled(boolean handwritingEnabled) {
		store.setHandwritingEnabled(handwritingEnabled);
	}

	public boolean isLocked() {
		return locked;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * Only true stamps modifiedDate with the current time; false leaves the date alone.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (this.dirty) {
			this.modifiedDate = new Date();
		}
	}

	@Override
	public void onHistoryChanged() {
		// The history was created with this note as its observer, so its changes arrive here and
		// are passed on; with no callback they are dropped.
		if (callback != null) { callback.onHistoryChanged(); }
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

    /**
     * Returns the decoded bitmap image data.
     * 
     * @return decoded bitmap image data
     */
	public Bitmap getBitmap() {
		// Decodes lazily. If there is no data, or decoding yields null, a default background is
		// created and its encoding is stored as well, so bitmapData matches the bitmap returned.
		if (backgroundBitmap == null && bitmapData != null) {
			backgroundBitmap = ByteCodec.decodeBitmap(bitmapData);
		}

		if (backgroundBitmap == null) {
			backgroundBitmap = NoteStorage.createBackgroundBitmap();
			bitmapData = ByteCodec.encode(backgroundBitmap);
		}
		return backgroundBitmap;
	}
	
	public Drawable getDrawable() {
		if (cachedDrawable == null) {
			cachedDrawable = (ImageDrawable) createDrawable();
		}
		return cachedDrawable;
	}
	
	/**
	 * Builds a new drawable on every call, with mirror tiling; it needs a non-null context for the
	 * resources.
	 */
	public Drawable createDrawable() {
		if (bitmapData == null) {
			Bitmap newBg = NoteStorage.createBackgroundBitmap();
			bitmapData = ByteCodec.encode(newBg);
		}
		Resources resources = getContext().getResources();
		ImageDrawable drawable = 
				new ImageDrawable(resources, bitmapData);
		drawable.setTileMode(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

		return drawable;
	}

    public int getSelectionStart() {
        // The value is capped at the element count but not raised from below zero.
        int selStart = selection != null ?
				selection.getSelectionLeft() : getStoredSelectionStart();
        return Math.min(elements.size(), selStart);
    }

    public int getSelectionEnd() {
        int right = selection != null ?
				selection.getSelectionRight() : getStoredSelectionEnd();
        return Math.min(elements.size(), right);
    }

	public List getElements() {
		return elements;
	}
	
	/**
	 * Rebuilds the block tree only when it is missing or blockStale is set. The direction child
	 * block is always refreshed, since setDirection does not mark anything stale. After writing,
	 * the index is updated when one is set, and dirty is cleared.
	 */
	public synchronized void save() throws IOException {
		if (rootBlock == null || blockStale) {
			rootBlock = buildBlock();
			blockStale = false;
		}
		rootBlock.setContentForChildBlock(
				25, ByteCodec.encode(direction.name()));
		writeFile();
        if (index != null) {
            index.saveNote(this);
        }
		dirty = false;
	}

    /**
     * Does not call save. It syncs the selection into the store and, when the store is dirty,
     * keeps only the entries whose key is the title of a current content holder before saving the
     * store.
     */
    public synchronized void saveWithAttachments() throws IOException {
        syncSelection();
        if (store.isDirty()) {
            // Keep only the entries still used by elements, then save
            List keysList = new LinkedList();
            for (Object e : elements) {
                if (e instanceof ContentHolder) {
                    keysList.add(((ContentHolder) e).getTitle());
                }
            }
			
            store.retainEntries(keysList);
            store.save();
        }
    }
    
    public synchronized void syncSelection() {
        // Copies the live selection into the store only when a SelectionRange is attached.
        if (selection != null) {
            store.setSelectionStart(getSelectionStart());
            store.setSelectionEnd(getSelectionEnd());
        }
    }
	
	public CharSequence getAllText() {
		return getText(0, elements.size());
	}

	public String getFilePath() {
		return this.filePath;
	}

	public synchronized boolean isDirty() {
        return dirty;
	}

	public int getStoredSelectionStart() {
		return store.getSelectionStart();
	}
	
	public int getStoredSelectionEnd() {
		return store.getSelectionEnd();
	}
	
	public String[] getTags() {
		// Returns an empty array when the note has no tags.
		return tags == null ? new String[0] : tags;
	}

	/**
	 * CharElem text is appended, code marks are skipped, and a run of non-character elements after
	 * text becomes one newline; [a, img, img, b] gives "a\nb", and leading non-character elements
	 * add nothing.
	 */
	public String getPlainText() {
		String result = "";
		boolean canHoldMore = false;
		
		for (NoteElem2 elem : (ArrayList<NoteElem2>) elements) {
			char ch = elem.getPlaceholder();
			if (!Direction.isCode(ch)) {
				if (elem instanceof CharElem) {
					result += elem;
					canHoldMore = true;
				} else if (canHoldMore) {
					result += "\n";
					canHoldMore = false;
				}
			}
		}
		return result;
	}

	public boolean usesDefaultStyle() {
		return useStyle;
	}

	/**
	 * Builds a name from the first line of the plain text and tries it, then name1, name2 and so
	 * on up to name9999. A name is accepted when its path is this note's own path or the file does
	 * not exist. It returns null for an empty first line or when every attempt is taken; filePath
	 * must be set.
	 */
	public String suggestFileName() {
		boolean isCurrent;
		boolean success = false;
		
		File noteDir = new File(filePath).getParentFile();
		String content = getPlainText();
		String[] lines = content.split("\n");
		String rawName = "";
		if (lines.length > 0) {
			rawName = lines[0].trim();
		}
		if (rawName.length() > 0) {
			// Each character in the literal set is replaced by '_'.
			for(int i = 0; i < "|\\?*<\":>+[]/'".length(); i++) {
				rawName = rawName.replace("|\\?*<\":>+[]/'".charAt(i), '_');
			}
			
			rawName = trimToLengthLimit(rawName);
			
			String workingStr;
			int i = 0;
			do {
				workingStr = rawName + (i == 0 ? "" : Integer.valueOf(i));
				String toTest = PathUtils.resolvePath(noteDir, workingStr + ".note");

				isCurrent = toTest.equals(getFilePath());
				File file = new File(toTest);
				success = isCurrent || !file.exists();
				i++;
				// Give up after 10000 tries
			} while (i < 10000 && !success);

			// trimToLengthLimit may have shortened the name to nothing, and an empty base name is
			// rejected here.
			if (success && workingStr.length() > 0) {
				return PathUtils.resolvePath(noteDir, workingStr + ".note"); 
			}
		} 
		return null;
	}

    public void undo() {
        history.undo();
    }

    public void redo() {
        history.redo();
    }

    public int getRedoCount() {
        return history.getRedoCount();
    }

    /**
     * Keeps a command that has already run in the undo history.
     */
    public void addCommand(Command command) {
        history.add(command);
    }
}
