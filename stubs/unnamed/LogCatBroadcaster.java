/*
 * Stand-in for the IDE's log relay, which the IDE puts into the apps that it builds. The IDE is a
 * host program that is not here, so start relays nothing.
 */
package unnamed;

import android.content.Context;

public final class LogCatBroadcaster {

	public static void start(Context context) {
	}
}
