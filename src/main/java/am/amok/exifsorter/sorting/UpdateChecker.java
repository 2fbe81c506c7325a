/*
 * Fetches a properties document over HTTP and keeps the newest version number it reports, for
 * comparison with the running version. The constructor may first set JVM-wide proxy settings.
 * Until checkForUpdate succeeds, isUpdateAvailable and getLatestVersion see the initial 0.0.
 */
package am.amok.exifsorter.sorting;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.config.Session;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * This class is responsible for accessing the server and fetching information
 * about available updates for the program.
 * 
 *
 */

public class UpdateChecker {
	private Session session = Session.getInstance();
	private double latestVersion = 0.0;
	
	public UpdateChecker(){
		// Proxy host and port go into System properties, so they apply to every later HTTP
		// connection in the JVM. When the setting is off, existing values stay.
		if(session.settings.getProperty(AppConstants.KEY_USE_PROXY, AppConstants.VALUE_NO).equals(AppConstants.VALUE_YES)){
			Properties systemSettings = System.getProperties(); 
			systemSettings.setProperty("http.proxyHost", session.settings.getProperty(AppConstants.KEY_PROXY_HOST, AppConstants.EMPTY));
			systemSettings.setProperty("http.proxyPort", session.settings.getProperty(AppConstants.KEY_PROXY_PORT, AppConstants.EMPTY));	
		}
	}
	
	public boolean checkForUpdate(){
		boolean updateSuccessful = true;
		Properties properties = new Properties();
		try (InputStream in = new URL("http://www.updates.example/updatecheck.php?prog_id=9").openStream()) {
			properties.load(in);
			// A missing key parses VALUE_ZERO_DIGIT. Any failure, including a non-numeric value,
			// returns false and leaves latestVersion as it was.
			latestVersion = Double.parseDouble(properties.getProperty(AppConstants.KEY_LATEST_VERSION, AppConstants.VALUE_ZERO_DIGIT));
		}catch(Exception e){
			updateSuccessful = false;
		}
		return updateSuccessful;
	}
	
	public boolean isUpdateAvailable(){
		return latestVersion > AppConstants.VERSION_NUMBER;
	}
	
	public double getLatestVersion(){
		return latestVersion;
	}

}
