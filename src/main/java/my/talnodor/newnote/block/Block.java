/*
 * Holds a tree of typed byte payloads and converts it to and from a flat binary layout. Each block
 * is written as a total size, a type, a content length, the content, a child count and then each
 * child in order. A block read from a MappedByteBuffer keeps only the offset and length of its
 * content and copies the bytes out on the first getContent call, while its children are parsed at
 * once. Writing takes two passes: refreshTotalSize fills every size field recursively, then save
 * writes the tree; toByte does both into an array sized by the first pass. All child-list edits
 * and save synchronize on one static lock shared by every block.
 */
package my.talnodor.newnote.block;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import my.talnodor.common.ByteCodec;

/**
 * 可表示笔记的内部结构，包含有：类型标识，内容，父子关系。<br>
 * 每个Block的结构组成如下：<br>
 * <p>
 * <li>长度(4 bytes)</li>
 * <li>类型(4 bytes)</li>
 * <li>内容长度(4 bytes)</li>
 * <li>内容</li>
 * <li>子内容个数</li>
 * <li>子内容(子Block)</li>
 */
public class Block implements Serializable, Iterable<Block> {

    // 序列化版本
    private static final long serialVersionUID = -4369689728261781215L;

    // 所有的Block公用一把锁
    private static Object LOCK = new Object();

    private int mType;
    private byte[] mContent;
    /**
     * Raw list of child blocks. The list-taking constructor stores the caller's list itself in
     * place of this one, so later changes to that list show up in the block.
     */
    private List mChildren = new ArrayList();

    /**
     * 映射的内存
     */
    private transient MappedByteBuffer mBuffer = null;
    /**
     * 内容的偏移量
     */
    private transient int mOffset = 0;
    /**
     * 内容的长度
     */
    private transient int mLength = 0;
    /**
     * 是否仍在从映射的内存加载，否则为另一份copy
     */
    private transient boolean mLazy = false;
    /**
     * 整个Block占用字节数量
     */
    private transient int mTotalSize = -1;

    /**
     * @param type
     * @param content
     * @param children 可为空
     */
    public Block(int type, byte[] content, List children) {
        mType = type;
        mContent = content;
        // A null children argument keeps the fresh empty list, so iteration and getChildCount work
        // without null checks.
        if (children != null)
            mChildren = children;
    }

    /**
     * 从内存映射读取
     */
    public Block(MappedByteBuffer buffer, int pos) {
        int childCount;
        try {
            this.mBuffer = buffer;
            ((Buffer) buffer).position(pos + 4);
            // The read starts 4 bytes past pos, skipping the block's own size field; the type and
            // the content length follow.
            this.mType = buffer.getInt();
            // 内容
            mLazy = true;
            mLength = buffer.getInt();
            // Only the content's position and length are recorded; the bytes are skipped here and
            // copied out later by loadContent.
            mOffset = buffer.position();
            ((Buffer) buffer).position(mOffset + mLength);
            // 子Block
            childCount = buffer.getInt();
        } catch (Throwable e) {
            // A header that cannot be read, for example when pos is too close to the buffer's end,
            // yields an empty block of type -1, which the parent's loop treats as a stop signal.
            mType = -1;
            mContent = new byte[0];
            return;
        }
        for (int i = 0; i < childCount; i++) {
            try {
                final int childPos = buffer.position();
                ((Buffer) buffer).mark();
                // Peeks at the child's size without consuming it: mark and reset put the position
                // back at childPos, and the size is used afterwards to jump past the child.
                final int childSize = buffer.getInt();
                ((Buffer) buffer).reset();
                final Block child = new Block(buffer, childPos);
                ((Buffer) buffer).position(childPos + childSize);
                // A child whose header failed ends the loop and drops the remaining siblings; any
                // exception does the same.
                if (child.getType() == -1) {
                    break;
                }
                append(child);
            } catch (Throwable e) {
                break;
            }
        }
    }

    /**
     * Copies mLength bytes from mOffset into a new array and switches the block to that copy. It
     * moves the position of the buffer shared with every block read from it.
     */
    private void loadContent() {
        mContent = new byte[mLength];
        ((Buffer) mBuffer).position(mOffset);
        mBuffer.get(mContent);
        mLazy = false;
    }

    private int getContentLength() {
        // Lazy blocks report the recorded length without loading anything; otherwise this is the
        // array length, or 0 for null content, which matches what save writes.
        return mLazy ? mLength : mContent != null ? mContent.length : 0;
    }

    private int getTotalSize() {
        // Returns -1 until refreshTotalSize has run. save writes this value, so the tree must be
        // sized first, as toByte does.
        return mTotalSize;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Deserialized data with a null child list gets an empty one, so the child methods keep
        // working.
        if (mChildren == null) {
            mChildren = new ArrayList();
        }
    }

    /**
     * 在尾部添加一个子Block
     *
     * @param block
     */
    public void append(Block block) {
        // Every Block instance shares this lock, so edits on different trees also wait on each
        // other.
        synchronized (LOCK) {
            mChildren.add(block);
        }
    }

    /**
     * @param types
     * @param values types和values的长度必须相同
     */
    public void appendBooleans(int[] types, boolean... values) {
        // The loop runs over types, so values needs at least as many entries; extra values are
        // ignored. Each pair becomes one childless block whose content is encoded by ByteCodec.
        for (int i = 0; i < types.length; i++) {
            append(new Block(types[i], ByteCodec.toBytes(values[i]), null));
        }
    }

    /**
     * @param types
     * @param values types和values的长度必须相同
     */
    public void appendFloats(int[] types, float... values) {
        for (int i = 0; i < types.length; i++) {
            append(new Block(types[i], ByteCodec.toBytes(values[i]), null));
        }
    }

    /**
     * @param types
     * @param values types和values的长度必须相同
     */
    public void appendInts(int[] types, int... values) {
        for (int i = 0; i < types.length; i++) {
            append(new Block(types[i], ByteCodec.toBytes(values[i]), null));
        }
    }

    /**
     * 获取当前Block的子Block数量
     *
     * @return
     */
    public int getChildCount() {
        return mChildren.size();
    }

    public byte[] getContent() {
        // Loading happens once. After it mLazy is false and the array is returned directly.
        if (mLazy) {
            loadContent();
        }
        return mContent;
    }

    public Block getFristChildOfType(int type) {
        // Only direct children are searched, in list order; null is returned when none matches.
        for (Block b : this) {
            if (b.getType() == type) {
                return b;
            }
        }

        return null;
    }

    public int getType() {
        return mType;
    }

    /**
     * 添加一个子Block，在index之前。
     *
     * @param index
     * @param child
     */
    public void insert(int index, Block child) {
        synchronized (LOCK) {
            // Follows List.add(index, ...): an index equal to getChildCount appends, and one
            // outside 0..size throws IndexOutOfBoundsException.
            mChildren.add(index, child);
        }
    }

    /**
     * 添加一系列子Block，在index之前。
     *
     * @param index
     * @param children
     */
    public void insertAll(int index, List children) {
        synchronized (LOCK) {
            mChildren.addAll(index, children);
        }
    }

    @Override
    public Iterator<Block> iterator() {
        // Returns the child list's own iterator, so a removal made through it changes this block.
        return mChildren.iterator();
    }

    /**
     * @return 该Block内容的md5校验值
     */
    public String md5() {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        // Hashes the whole serialized form from toByte, so the type and the children affect the
        // result as well as the content.
        md5.update(toByte());
        return ByteCodec.toHexString(md5.digest());
    }

    /**
     * 更新当前Block的totalSize字段。
     *
     * @return 当前Block的的totalSize
     */
    public int refreshTotalSize() {
        // The 16 covers the four int fields save writes: total size, type, content length and
        // child count. Example: a childless block with 8 content bytes is 24, and a parent with no
        // content and that one child is 16 + 24 = 40.
        mTotalSize = getContentLength() + 16;
        for (Iterator it = iterator(); it.hasNext(); ) {
            Block child = (Block) it.next();
            // Each child's size is refreshed as well, so one call on the root sizes the whole
            // tree.
            mTotalSize += child.refreshTotalSize();
        }
        return mTotalSize;
    }

    public void removeChildren() {
        synchronized (LOCK) {
            mChildren.clear();
        }
    }

    public void removeChildren(int start, int end) {
        synchronized (LOCK) {
            // start is inclusive and end exclusive, as in List.subList; removeChildren(1, 3) drops
            // the second and third children.
            mChildren.subList(start, end).clear();
        }
    }

    /**
     * 将Block数据写入dest
     *
     * @param dest
     */
    public void save(ByteBuffer dest) {
        // Recursive child saves re-enter the same monitor, which Java allows for the thread
        // already holding it.
        synchronized (LOCK) {
            dest.putInt(getTotalSize());
            dest.putInt(mType);
            dest.putInt(getContentLength());
            // Forces a lazy block to load its bytes; their count equals the length written just
            // before.
            final byte[] content = getContent();
            if (content != null) {
                dest.put(content);
            }
            dest.putInt(getChildCount());
            for (Iterator it = iterator(); it.hasNext(); ) {
                ((Block) it.next()).save(dest);
            }
        }
    }

    public void setContent(byte[] content) {
        synchronized (LOCK) {
            mContent = content;
            // Clearing mLazy stops a later getContent from replacing the new array with the mapped
            // bytes.
            mLazy = false;
        }
    }

    public void setContentForChildBlock(int childType, byte[] data) {
        boolean done = false;
        // Only the first child with childType is updated; when there is none, a new childless
        // block of that type is appended.
        for (Iterator it = mChildren.iterator(); it.hasNext(); ) {
            Block row = (Block) it.next();
            if (row.getType() == childType) {
                row.setContent(data);
                done = true;
                break;
            }
        }
        if (!done) {
            append(new Block(childType, data, null));
        }
    }

    public byte[] toByte() {
        // refreshTotalSize returns the root's size, which is exactly the number of bytes save
        // writes, so the array is filled with no slack.
        final byte[] dest = new byte[refreshTotalSize()];
        save(ByteBuffer.wrap(dest));
        return dest;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        Iterator i = iterator();
        for (; i.hasNext(); ) {
            Block cb = (Block) i.next();
            str.append(cb.toString()).append(", ");
        }
        // Children are printed recursively before this block, and getContent here loads a lazy
        // block's bytes.
        return super.toString() + "{" + getType() + "}" + "->" + Arrays.toString(getContent()) + "["
                + str + "]";

    }

}
