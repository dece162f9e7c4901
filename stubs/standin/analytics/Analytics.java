// Stand-in for the analytics service: it logs each event it is handed under the tag "Analytics".
package standin.analytics;

import android.util.Log;

public class Analytics {
	public static void logEvent(String event) {
		Log.i("Analytics", event);
	}
}
