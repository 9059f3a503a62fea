/*
 * Keeps side data for each note in the note's .info file as a block tree: the selection bounds,
 * the handwriting flag and named byte entries. The constructor maps and parses an existing file.
 * Setters change fields and set dirty only when the value really changes. save rebuilds the tree
 * from the fields when they are dirty or nothing was loaded, then writes it through
 * AtomicOutputFile.
 */
package my.talnodor.newnote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import my.talnodor.common.ByteCodec;
import my.talnodor.common.io.AtomicOutputFile;
import my.talnodor.common.io.PathUtils;
import my.talnodor.newnote.block.Block;

/**
 * Wraps the filesafe AtomicOutputFile, backed by a block tree
 */
public class NoteStore {

	/**
	 * Last tree that was loaded or built; save writes it back unchanged when nothing is dirty.
	 */
	private Block block;

	/**
	 * Maps an entry name to its bytes; putEntry never overwrites a name that is already present.
	 */
	private Map entries = new HashMap();

	private int selectionStart = 0;
	private int selectionEnd = 0;
	private boolean handwritingEnabled = true;

	private Note2 owner;

	/**
	 * Starts true, so a note with no loaded info file gets a fresh tree on its first save; a
	 * successful loadBlocks clears it.
	 */
	protected boolean dirty = true;

	public NoteStore(Note2 owner) {
		this.owner = owner;

		String filePath = owner.getFilePath();
		if(filePath != null) {
			File file = toInfoFile(filePath);
			if(file.exists()){
				try {
					// A failed load is ignored, which leaves the defaults in place and dirty still
					// true.
					loadBlocks(file);
				} catch (IOException e) {}
			}
		}
	}

	/*
	 * Block types: 0 root, 7 selection start, 8 selection end, 16 handwriting enabled,
	 * 54 named entry whose first child (55) holds the bytes.
	 */
	private void parseBlock(Block block) {

		// Only a root block (type 0) is expected here; children of any other type fall through the
		// switch and are skipped.
		assert block.getType() == 0;

		for(Block b : block) {
			byte[] data = b.getContent();
			switch(b.getType()) {
			case 7:
				selectionStart = ByteCodec.decodeInt(data);
				break;

			case 8:
				selectionEnd = ByteCodec.decodeInt(data);
				break;

			case 16:
				handwritingEnabled = ByteCodec.decodeBoolean(data);
				break;

			case 54:
				String name = ByteCodec.decodeString(data);
				// The type 54 block holds the name, and its first child holds the bytes, which
				// matches the layout buildBlock writes.
				byte[] content = b.iterator().next().getContent();
				entries.put(name, content);
				break;
			}
		}
	}
	
	public static File getInfoFile(File file) {
		return new File(getInfoPath(file));
	}

	public static String getInfoPath(File file) {
		return toInfoPath(file.getAbsolutePath());
	}

	public static String toInfoPath(String filePath) {
		// Builds the companion path by giving the note path the .info extension through PathUtils.
		return PathUtils.replaceExtension(filePath, ".info");
	}

	public static File toInfoFile(String filePath) {
		return new File(toInfoPath(filePath));
	}

	private void loadBlocks(File file) throws IOException {
		ObjectInputStream in = null;
		FileInputStream fin = null;
		try {
			MappedByteBuffer buffer = mapFile(file);
			// The tree is read from the buffer's current position, which is 0 for a newly mapped
			// buffer.
			block = new Block(buffer, buffer.position());
			parseBlock(block);
			dirty = false;
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fin != null) {
				try {
					fin.close();
				} catch (Exception e) {}
			}
		}
	}

	private synchronized MappedByteBuffer mapFile(File file) throws IOException {
		RandomAccessFile RAFile = null;
		MappedByteBuffer buffer = null; 
		FileChannel fc = null;
		try{	
			RAFile = new RandomAccessFile(file, "r");
			fc = RAFile.getChannel();
			// Maps the whole file read-only; the mapping stays usable after the channel and the
			// file are closed below.
			buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		} finally {
			if(fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					// Swallow?
					e.printStackTrace();
				}
			}
			if(RAFile != null) {
				try {
					RAFile.close();
				} catch (IOException e) {
					// Swallow?
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	private Block buildBlock() {
		// Children are appended in a fixed order: 7, 8, 16, then one 54 block per entry in the
		// map's iteration order.
		Block block = new Block(0, null, null);

		block.append(new Block(7, ByteCodec.encode(selectionStart), null));
		block.append(new Block(8, ByteCodec.encode(selectionEnd), null));
		block.append(new Block(16, ByteCodec.encode(handwritingEnabled), null));

		Set entrySet = entries.entrySet();
		for(Iterator it = entrySet.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			String name = (String)entry.getKey();
			byte[] content = (byte[])entry.getValue();

			Block blockEntry = new Block(54, ByteCodec.encode(name),
					Arrays.asList(new Block[]{
						new Block(55, content, null)
					}));
			block.append(blockEntry);
		}
		
		return block;
	}

	private void writeFile() throws IOException {
		String filePath = toInfoPath(owner.getFilePath());
		AtomicOutputFile atomic = new AtomicOutputFile(owner.getContext(), filePath);
		FileChannel fc = null;
		
		// The result sets the size of the direct buffer that block.save fills.
		int size = block.refreshTotalSize();
		
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(atomic);
			fc = os.getChannel();
			
			ByteBuffer out = ByteBuffer.allocateDirect(size);
			
			block.save(out);
			// flip limits the write to exactly the bytes that save produced.
			out.flip();
			fc.write(out);
		} catch(IOException e) {
			// abort runs before close, and the rethrown IOException keeps only the message of the
			// original.
			atomic.abort();
			throw new IOException(e.getMessage());
		} finally {
			try {
				// close runs whether or not the write failed, and the stream is still closed if
				// close throws.
				atomic.close(fc);
			} finally {
				if(os!=null)os.close();
			}
		}
	}

	public synchronized void save() throws IOException {
		// The tree is rebuilt only when the fields changed or no tree exists; otherwise the loaded
		// tree is written back as it is.
		if(block == null || dirty) {
			block = buildBlock();
		}
		writeFile();
		dirty = false;
	}

	public void setSelectionStart(int selectionStart) {
		if(selectionStart != this.selectionStart) {
			this.selectionStart = selectionStart;
			dirty = true;
		}
	}

	public void putEntry(String name, byte[] content) {
		// Null content and names already present are ignored, so an entry's bytes cannot be
		// replaced here.
		if(content != null && !entries.containsKey(name)) {
			entries.put(name, content);
			dirty = true;
		}
	}

	public void retainEntries(List names) {
		Set storedNames = entries.keySet();
		int oldSize = storedNames.size();
		// keySet is a view, so retainAll drops the unlisted entries from the map itself; dirty is
		// set only when something was removed.
		storedNames.retainAll(names);
		if(oldSize != storedNames.size()) {
			dirty = true;
		}
	}

	public void setHandwritingEnabled(boolean handwritingEnabled) {
		if(handwritingEnabled != this.handwritingEnabled) {
			this.handwritingEnabled = handwritingEnabled;
			dirty = true;
		}
	}

	public byte[] getEntry(String name) {
		return (byte[])entries.get(name);
	}

	public int getSelectionStart() {
		return selectionStart;
	}

	public void setSelectionEnd(int selectionEnd) {
		if(selectionEnd != this.selectionEnd) {
			this.selectionEnd = selectionEnd;
			dirty = true;
		}
	}

	public int getSelectionEnd() {
		return selectionEnd;
	}

	public boolean isHandwritingEnabled() {
		return handwritingEnabled;
	}

	public boolean isDirty() {
		return dirty;
	}

}
