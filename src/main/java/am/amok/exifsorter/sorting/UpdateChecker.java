package am.amok.exifsorter.sorting;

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
	private Session settings = Session.getInstance();
	private double latestVersion = 0.0;
	
	public UpdateChecker(){
		if(settings.settings.getProperty("useproxy", "no").equals("yes")){
			Properties systemSettings = System.getProperties(); 
			systemSettings.setProperty("http.proxyHost", settings.settings.getProperty("proxyhost", ""));
			systemSettings.setProperty("http.proxyPort", settings.settings.getProperty("proxyport", ""));	
		}
	}
	
	public boolean checkForUpdate(){
		boolean updateSuccessful = true;
		Properties properties = new Properties();
		try (InputStream in = new URL("http://www.updates.example/updatecheck.php?prog_id=9").openStream()) {
			properties.load(in);
			latestVersion = Double.parseDouble(properties.getProperty("latestversion", "0"));
		}catch(Exception e){
			updateSuccessful = false;
		}
		return updateSuccessful;
	}
	
	public boolean isUpdateAvailable(){
		return latestVersion > 2.56;
	}
	
	public double getLatestVersion(){
		return latestVersion;
	}

}
