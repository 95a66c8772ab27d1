// Stand-in for the gopush client library's listener (com.ks.gopush.cli), which no registry serves;
// the callbacks PushMsgService implements.
package com.ks.gopush.cli;

import java.util.ArrayList;

public interface GoPushListener {
	/** The channel is open. */
	void onOpen();

	/** A message that arrived while connected. */
	void onOnlineMessage(ClientMessage message);

	/** The messages queued for the key before it connected, once per connection. */
	void onOfflineMessage(ArrayList<ClientMessage> messages);

	void onError(Throwable e, int errorCode);

	/** The channel ended (expired, closed by the server, or lost). */
	void onClose();
}
