package app.ui.main;

import android.app.Application;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

public final class ResourceStringLoader {
	public static void sendString(Application application, int resId, SendChannel<String> sink) {

		// Get the string from resources
		String string = application.getString(resId);

		// The sinks are conflated channels, so this never waits.
		ChannelsKt.trySendBlocking(sink, string);
	}
}
