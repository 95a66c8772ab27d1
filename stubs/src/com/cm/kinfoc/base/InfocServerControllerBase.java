// Stand-in for the kinfoc reporting SDK's InfocServerControllerBase (not served by any registry):
// the installed controller that tells the SDK whether private data may be reported.
package com.cm.kinfoc.base;

public abstract class InfocServerControllerBase {

	public enum CONTROLLERTYPE {
		REP_PRIVATE_DATA
	}

	public interface IResultCallback {
		void onResult(CONTROLLERTYPE type, boolean result, Object data);
	}

	/** A queued request: its kind and the callback that gets the answer. */
	public static class ConsumerItem {
		public int mCItemType;
		public IResultCallback mCb;

		public ConsumerItem(int type, IResultCallback cb) {
			mCItemType = type;
			mCb = cb;
		}
	}

	private static InfocServerControllerBase mInstance = null;

	protected AsyncConsumerTask<ConsumerItem> mAsyncConsumer = null;

	public static synchronized void setInfocServerControllerInstance(InfocServerControllerBase instance) {
		mInstance = instance;
	}

	public static synchronized InfocServerControllerBase getInstance() {
		return mInstance;
	}

	/** Answers through cb whether private data may be reported. */
	public abstract void getInfocRepPrivateDataAval(IResultCallback cb);
}
