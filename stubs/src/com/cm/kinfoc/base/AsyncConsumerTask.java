// Stand-in for the kinfoc reporting SDK's AsyncConsumerTask (not served by any registry): a
// worker thread that hands queued products to a callback, one at a time, in order.
package com.cm.kinfoc.base;

import java.util.LinkedList;

public class AsyncConsumerTask<T> {

	public interface ConsumerCallback<T> {
		void consumeProduct(T product);
	}

	public static class Builder<T> {
		private long mWaitTime = 0;
		private ConsumerCallback<T> mCallback = null;

		public Builder<T> mWaitTime(long waitTime) {
			mWaitTime = waitTime;
			return this;
		}

		public Builder<T> mCallback(ConsumerCallback<T> callback) {
			mCallback = callback;
			return this;
		}

		public AsyncConsumerTask<T> build() {
			return new AsyncConsumerTask<T>(mWaitTime, mCallback);
		}
	}

	private final long mWaitTime;
	private final ConsumerCallback<T> mCallback;
	private final LinkedList<T> mProducts = new LinkedList<T>();
	private Thread mThread = null;

	private AsyncConsumerTask(long waitTime, ConsumerCallback<T> callback) {
		mWaitTime = waitTime;
		mCallback = callback;
	}

	/** Queues the product; starts the worker when none is running. */
	public void addProduct(T product) {
		synchronized (mProducts) {
			mProducts.add(product);
			mProducts.notifyAll();
			if (mThread == null) {
				mThread = new Thread(new Runnable() {
					@Override
					public void run() {
						consume();
					}
				}, "AsyncConsumerTask");
				mThread.setDaemon(true);
				mThread.start();
			}
		}
	}

	/** Ends once it has waited mWaitTime ms with nothing queued. */
	private void consume() {
		while (true) {
			T product;
			synchronized (mProducts) {
				if (mProducts.isEmpty()) {
					try {
						mProducts.wait(mWaitTime);
					} catch (InterruptedException e) {
						// ends below when still empty
					}
				}
				if (mProducts.isEmpty()) {
					mThread = null;
					return;
				}
				product = mProducts.removeFirst();
			}
			if (mCallback != null) {
				try {
					mCallback.consumeProduct(product);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
