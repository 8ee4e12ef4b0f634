package app.ui.main;

import android.app.Application;

public final class ResourceStringLoader {
	public static void loadString(Application application, int resId, String message, sb.e_2 sink) {

		// Get the string from resources
		String string = application.getString(resId);
		z7.d_2.d(string, message);

		sink.k(string);
	}
}
