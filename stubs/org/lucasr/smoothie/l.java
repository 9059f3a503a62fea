// Stand-in for Smoothie's item manager builder (org.lucasr.smoothie, not served by any registry; obfuscated name kept).
package org.lucasr.smoothie;

public class l {
	private final q loader;
	private boolean preload;
	private int preloadCount;
	private int threadPoolSize = 1;

	public l(q loader) {
		this.loader = loader;
	}

	/** Turns preloading of the items after the shown ones on or off. */
	public l a(boolean preload) {
		this.preload = preload;
		return this;
	}

	/** How many items after a shown one are preloaded. */
	public l a(int preloadCount) {
		this.preloadCount = preloadCount;
		return this;
	}

	/** Number of worker threads that load items. */
	public l b(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		return this;
	}

	public j a() {
		return new j(loader, preload ? preloadCount : 0, threadPoolSize);
	}
}
