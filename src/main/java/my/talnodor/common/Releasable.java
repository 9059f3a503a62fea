package my.talnodor.common;

/**
 * Holds memory (such as a bitmap) that can be freed once it is no longer shown.
 */
public interface Releasable {
	void release();
}
