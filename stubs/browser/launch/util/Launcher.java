/*
 * Stand-in for the browser launcher library the About dialog's links use: it opens a URL in the
 * system's browser through xdg-open.
 */
package browser.launch.util;

import java.io.IOException;

public class Launcher {

	/**
	 * Opens the URL in the system's browser.
	 * 
	 * @throws IOException when no browser can be started.
	 */
	public static void openUrl(String url) throws IOException {
		new ProcessBuilder("xdg-open", url).start();
	}
}
