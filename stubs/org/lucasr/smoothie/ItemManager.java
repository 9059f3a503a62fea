// Stand-in for Smoothie's item manager and its builder (org.lucasr.smoothie, not served by any registry).
// It sits between a list view and its adapter: each view the adapter hands out is filled with its
// item, from memory at once or else loaded on worker threads and shown on the UI thread, if the view
// still shows that position by then.
package org.lucasr.smoothie;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ItemManager {
	private final ItemLoader loader;
	private final int preloadCount;
	private final ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<View, Object> shown = new WeakHashMap<View, Object>();
	private final Set<Object> loading = new HashSet<Object>();

	ItemManager(ItemLoader loader, int preloadCount, int threadPoolSize) {
		this.loader = loader;
		this.preloadCount = preloadCount;
		this.executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "item-loader");
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** Sets adapter on list, managed: every view that it returns gets its item. */
	@SuppressWarnings("unchecked")
	public void setAdapter(AbsListView list, ListAdapter adapter) {
		((AdapterView<ListAdapter>) list).setAdapter(new ManagedAdapter(adapter));
	}

	void request(View view, ListAdapter adapter, int position) {
		Object params = loader.getItemParams(adapter, position);
		shown.put(view, params);
		Object item = loader.loadItemFromMemory(params);
		if (item != null) {
			loader.displayItem(view, item, false);
		} else {
			load(params);
		}
		for (int i = 1; i <= preloadCount && position + i < adapter.getCount(); i++) {
			Object next = loader.getItemParams(adapter, position + i);
			if (loader.loadItemFromMemory(next) == null) {
				load(next);
			}
		}
	}

	/** Loads params once at a time; the item goes to every view that shows params by then. */
	private void load(final Object params) {
		synchronized (loading) {
			if (!loading.add(params)) {
				return;
			}
		}
		executor.execute(new Runnable() {
			public void run() {
				final Object item = loader.loadItem(params);
				synchronized (loading) {
					loading.remove(params);
				}
				if (item == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						for (Map.Entry<View, Object> e : new ArrayList<Map.Entry<View, Object>>(shown.entrySet())) {
							if (params.equals(e.getValue())) {
								loader.displayItem(e.getKey(), item, false);
							}
						}
					}
				});
			}
		});
	}

	private class ManagedAdapter implements ListAdapter {
		private final ListAdapter adapter;

		ManagedAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = adapter.getView(position, convertView, parent);
			request(view, adapter, position);
			return view;
		}

		public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
		public boolean isEnabled(int position) { return adapter.isEnabled(position); }
		public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
		public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }
		public int getCount() { return adapter.getCount(); }
		public Object getItem(int position) { return adapter.getItem(position); }
		public long getItemId(int position) { return adapter.getItemId(position); }
		public boolean hasStableIds() { return adapter.hasStableIds(); }
		public int getItemViewType(int position) { return adapter.getItemViewType(position); }
		public int getViewTypeCount() { return adapter.getViewTypeCount(); }
		public boolean isEmpty() { return adapter.isEmpty(); }
	}

	public static class Builder {
		private final ItemLoader loader;
		private boolean preload;
		private int preloadCount;
		private int threadPoolSize = 1;

		public Builder(ItemLoader loader) {
			this.loader = loader;
		}

		/** Turns preloading of the items after the shown ones on or off. */
		public Builder setPreloadItemsEnabled(boolean preload) {
			this.preload = preload;
			return this;
		}

		/** How many items after a shown one are preloaded. */
		public Builder setPreloadItemsCount(int preloadCount) {
			this.preloadCount = preloadCount;
			return this;
		}

		/** Number of worker threads that load items. */
		public Builder setThreadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public ItemManager build() {
			return new ItemManager(loader, preload ? preloadCount : 0, threadPoolSize);
		}
	}
}
