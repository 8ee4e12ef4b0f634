package app.ui.main;

import android.app.Application;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

public final class ResourceStringLoader {
	public static void loadString(Application application, int resId, String message, SendChannel<String> sink) {

		// Get the string from resources
		String string = application.getString(resId);
		Intrinsics.checkNotNullExpressionValue(string, message);

		// The sinks are conflated channels, so this never waits.
		ChannelsKt.trySendBlocking(sink, string);
	}
}
