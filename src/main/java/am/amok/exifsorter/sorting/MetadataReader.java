/*
 * Fills an ImageFile with naming details taken from its file path and with Exif and IPTC tag
 * values read through the metadata-extractor library. readMetadata first sets directory, names and
 * extension, then extracts both tag blocks into one Metadata object and copies each tag onto the
 * model, writing an empty string or 0 when a tag is absent. Exif text values pass through
 * sanitize, while IPTC values are copied as read. A file that cannot be parsed, or a tag that
 * cannot be converted, marks the image NOT_SORTABLE. The session settings decide which date stands
 * in when the Exif dates are missing.
 */
package am.amok.exifsorter.sorting;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.types.SortStatus;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifDirectory;
import com.drew.metadata.exif.ExifReader;
import com.drew.metadata.iptc.IptcDirectory;
import com.drew.metadata.iptc.IptcReader;

import java.util.Date;
import java.util.TimeZone;

public class MetadataReader {
	/**
	 * Shared application session; only its settings are read here, for the missing-date rule.
	 */
	private final Session session = Session.getInstance();

	/**
	 * Updates and returns the same ImageFile that was passed in rather than a copy. An image
	 * without a file is returned untouched and is not flagged as loaded.
	 */
	public ImageFile readMetadata (ImageFile imgFile) {
		if (imgFile.getFile() == null) {
 			return imgFile;
 		}

		// All the name fields start from the file's own name, and newFileName begins equal to
		// fileName; the extension below is derived from it.
		imgFile.setDirectory(imgFile.getFile().getParent());
		imgFile.setOriginalName(imgFile.getFile().getName());
		imgFile.setFileName(imgFile.getFile().getName());
		imgFile.setNewFileName(imgFile.getFileName());

		// Takes the last dot, so "a.b.tif" yields "tif"; -1 means the name has no dot.
		int dotIndex = imgFile.getNewFileName().lastIndexOf('.');		

		// A name with no dot, with only a leading dot (".hidden", dotIndex 0) or with a trailing
		// dot ("photo.", dotIndex 5 equals length 6 minus 1) gets the default extension "jpg".
		if ((dotIndex <= 0) || (dotIndex == imgFile.getNewFileName().length() - 1))
		{
			imgFile.setExtension("jpg");
		}
		else
		{
			// Text after the last dot, in its original case: for "IMG_01.Tif" dotIndex is 6 and
			// the extension is "Tif".
			imgFile.setExtension(imgFile.getNewFileName().substring(dotIndex+1,imgFile.getNewFileName().length()));
			// An extension found in AppConstants.SUPPORTED_EXTENSIONS is normalised to "jpg"; any
			// other extension is kept as read.
			if(AppConstants.SUPPORTED_EXTENSIONS.contains(imgFile.getExtension())){
				imgFile.setExtension("jpg");
			}		
		}		

		// One Metadata object collects both the Exif and the IPTC directories.
		Metadata metadata = new Metadata();
		try {
			// If the Exif read throws, the IPTC read is skipped and the image is marked not
			// sortable.
			new ExifReader(imgFile.getFile()).extract(metadata);
			new IptcReader(imgFile.getFile()).extract(metadata);
		} catch (JpegProcessingException e) {
			imgFile.setSortStatus(SortStatus.NOT_SORTABLE);
		}
		
		final Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);
		// Also skips the tag copy for an image already flagged NOT_SORTABLE before this call; in
		// both cases the metadata is still flagged as loaded at the end.
		if (imgFile.getSortStatus() != SortStatus.NOT_SORTABLE) {
			// A MetadataException from any getter here stops the copy at that tag. Fields set
			// before it keep their new values, and later ones keep whatever they held before the
			// call.
			try {
				// get the EXIF metadata
				if (exifDirectory.containsTag(ExifDirectory.TAG_ARTIST)) {
					// getDescription gives the library's formatted text for the tag rather than
					// the raw value, and sanitize then swaps its slashes for dashes.
					imgFile.setArtist(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_ARTIST)));
				}
				else {
					imgFile.setArtist("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_SHARPNESS)) {
					imgFile.setSharpness(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_SHARPNESS)));
				}
				else {
					imgFile.setSharpness("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_SATURATION)) {
					imgFile.setSaturation(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_SATURATION)));
				}
				else {
					imgFile.setSaturation("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_CONTRAST)) {
					imgFile.setContrast(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_CONTRAST)));
				}
				else {
					imgFile.setContrast("");
				}
				 
				if (exifDirectory.containsTag(ExifDirectory.TAG_APERTURE)) {
					imgFile.setAperture(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_APERTURE)));
				}
				else {
					imgFile.setAperture("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_DIGITAL_ZOOM_RATIO)) {
					imgFile.setDigitalZoomRatio(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_DIGITAL_ZOOM_RATIO)));
				}
				else {
					imgFile.setDigitalZoomRatio("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_MAX_APERTURE)) {
					imgFile.setMaxAperture(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_MAX_APERTURE)));
				}
				else {
					imgFile.setMaxAperture("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_BRIGHTNESS_VALUE)) {
					imgFile.setBrightness(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_BRIGHTNESS_VALUE)));
				}
				else {
					imgFile.setBrightness("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_FNUMBER)) {
					imgFile.setFNumber(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_FNUMBER)));
				}
				else {
					imgFile.setFNumber("");
				}
			
				// ISO, flash and the thumbnail have no else branch, so when the tag is missing the
				// ImageFile keeps its earlier value.
				if (exifDirectory.containsTag(ExifDirectory.TAG_ISO_EQUIVALENT)) {
					imgFile.setIsoSpeed(exifDirectory.getInt(ExifDirectory.TAG_ISO_EQUIVALENT));
				}

				if (exifDirectory.containsTag(ExifDirectory.TAG_EXPOSURE_MODE)) {
					imgFile.setExposureMode(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_EXPOSURE_MODE)));
				}
				else {
					imgFile.setExposureMode("");
				}
			
				// A description containing "1/250" is stored with "1-250" after sanitize.
				if (exifDirectory.containsTag(ExifDirectory.TAG_EXPOSURE_TIME)) {
					imgFile.setExposureTime(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_EXPOSURE_TIME)));
				}
				else {
					imgFile.setExposureTime("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_EXPOSURE_BIAS)) {
					imgFile.setExposureBias(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_EXPOSURE_BIAS)));
				}
				else {
					imgFile.setExposureBias("");
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_EXPOSURE_PROGRAM)) {
					imgFile.setExposureProgram(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_EXPOSURE_PROGRAM)));
				}
				else {
					imgFile.setExposureProgram("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_FOCAL_LENGTH)) {
					imgFile.setFocalLength(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_FOCAL_LENGTH)));
				}
				else {
					imgFile.setFocalLength("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_35MM_FILM_EQUIV_FOCAL_LENGTH)) {
					imgFile.setFocalLength35mm(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_35MM_FILM_EQUIV_FOCAL_LENGTH)));
				}
				else {
					imgFile.setFocalLength35mm("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_SHUTTER_SPEED)) {
					imgFile.setShutterSpeed(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_SHUTTER_SPEED)));
				}
				else {
					imgFile.setShutterSpeed("");
				}

				// Reads the missing-date rule from settings, defaulting to VALUE_ONE_DIGIT when
				// the key is absent; the same choice applies to both the original and the
				// digitized date.
				String noExif = session.settings.getProperty(AppConstants.KEY_NO_EXIF_DATE, AppConstants.VALUE_ONE_DIGIT);
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_DATETIME_ORIGINAL)) {
					// The displayed date and the sort date start with the same value.
					imgFile.setDateTimeOriginal(exifDirectory.getDate(ExifDirectory.TAG_DATETIME_ORIGINAL));
					imgFile.setSortDateTimeOriginal(exifDirectory.getDate(ExifDirectory.TAG_DATETIME_ORIGINAL));
				}
				else {
					// VALUE_ZERO_DIGIT falls back to the file's modification time shifted back by
					// the default zone's raw offset, which excludes daylight saving; in a zone of
					// UTC+2 that is lastModified minus 7,200,000 ms.
					if(noExif.equals(AppConstants.VALUE_ZERO_DIGIT)) {
						imgFile.setDateTimeOriginal(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
						imgFile.setSortDateTimeOriginal(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
						
					}
					else if(noExif.equals(AppConstants.VALUE_ONE_DIGIT)) {
						// VALUE_ONE_DIGIT stamps the current time. Each new Date() is separate, so
						// the two fields can differ by a few milliseconds. Any other setting
						// leaves both dates unchanged.
						imgFile.setDateTimeOriginal(new Date());
						imgFile.setSortDateTimeOriginal(new Date());
					}
				}
			
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_DATETIME_DIGITIZED)) {
					imgFile.setDateTimeDigitized(exifDirectory.getDate(ExifDirectory.TAG_DATETIME_DIGITIZED));
					imgFile.setSortDateTimeDigitized(exifDirectory.getDate(ExifDirectory.TAG_DATETIME_DIGITIZED));
				}
				else {
					// Same three-way rule as for the original date above.
					if(noExif.equals(AppConstants.VALUE_ZERO_DIGIT)) {
						imgFile.setDateTimeDigitized(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
						imgFile.setSortDateTimeDigitized(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
					}
					else if (noExif.equals(AppConstants.VALUE_ONE_DIGIT)) {
						imgFile.setDateTimeDigitized(new Date());
						imgFile.setSortDateTimeDigitized(new Date());
					}
				}
			
			
				// Dimensions come from the Exif pixel-size tags, not from the image data, and
				// default to 0 when absent.
				if (exifDirectory.containsTag(ExifDirectory.TAG_EXIF_IMAGE_HEIGHT)) {
					imgFile.setImageHeight(exifDirectory.getInt(ExifDirectory.TAG_EXIF_IMAGE_HEIGHT));
				}
				else {
					imgFile.setImageHeight(0);
				}
			
				if (exifDirectory.containsTag(ExifDirectory.TAG_EXIF_IMAGE_WIDTH)) {
					imgFile.setImageWidth(exifDirectory.getInt(ExifDirectory.TAG_EXIF_IMAGE_WIDTH));
				}
				else {
					imgFile.setImageWidth(0);
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_ORIENTATION)) {
					imgFile.setOrientation(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_ORIENTATION)));
				}
				else {
					imgFile.setOrientation("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_Y_RESOLUTION)) {
					imgFile.setYResolution(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_Y_RESOLUTION)));
				}
				else {
					imgFile.setYResolution("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_X_RESOLUTION)) {
					imgFile.setXResolution(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_X_RESOLUTION)));
				}
				else {
					imgFile.setXResolution("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_MAKE)) {
					imgFile.setMake(sanitize(exifDirectory.getString(ExifDirectory.TAG_MAKE)));
				}
				else {
					imgFile.setMake("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_MODEL)) {
					imgFile.setModel(sanitize(exifDirectory.getString(ExifDirectory.TAG_MODEL)));
				}
				else {
					imgFile.setModel("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_SOFTWARE)) {
					imgFile.setSoftware(sanitize(exifDirectory.getString(ExifDirectory.TAG_SOFTWARE)));
				}
				else {
					imgFile.setSoftware("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_COPYRIGHT)) {
					imgFile.setCopyright(sanitize(exifDirectory.getString(ExifDirectory.TAG_COPYRIGHT)));
				}
				else {
					imgFile.setCopyright("");
				}				
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_EXIF_VERSION)) {
					imgFile.setExifVersion(sanitize(exifDirectory.getDescription(ExifDirectory.TAG_EXIF_VERSION)));
				}
				else {
					imgFile.setExifVersion("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_FLASH)) {
                    imgFile.setFlash(exifDirectory.getBoolean(ExifDirectory.TAG_FLASH));
                }
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_IMAGE_DESCRIPTION)) {
                    // Description and user comment are stored without sanitize, so slashes and
                    // surrounding spaces remain.
                    imgFile.setImageDescription(exifDirectory.getString(ExifDirectory.TAG_IMAGE_DESCRIPTION));
                }

				else {
					imgFile.setImageDescription("");
				}
				
				if (exifDirectory.containsTag(ExifDirectory.TAG_USER_COMMENT)) {
					imgFile.setUserComment(exifDirectory.getString(ExifDirectory.TAG_USER_COMMENT));
				}
				else {
					imgFile.setUserComment("");
				}
				
				// containsThumbnail is declared on ExifDirectory, hence the cast of the Directory
				// reference.
				if (((ExifDirectory) exifDirectory).containsThumbnail()) {
					imgFile.setThumbnailData(exifDirectory.getByteArray(ExifDirectory.TAG_THUMBNAIL_DATA));
				}

				// get the IPTC metadata
				final Directory iptcDirectory = metadata.getDirectory(IptcDirectory.class);
				// IPTC values are copied with getString, with no slash replacement or trimming;
				// missing ones become "".
				if (iptcDirectory.containsTag(IptcDirectory.TAG_CAPTION)) {
					imgFile.setCaption(iptcDirectory.getString(IptcDirectory.TAG_CAPTION));
				}
				else {
					imgFile.setCaption("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_BY_LINE)) {
					imgFile.setByLine(iptcDirectory.getString(IptcDirectory.TAG_BY_LINE));
				}	
				else {
					imgFile.setByLine("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_BY_LINE_TITLE)) {
					imgFile.setByLineTitle(iptcDirectory.getString(IptcDirectory.TAG_BY_LINE_TITLE));
				}
				else {
					imgFile.setByLineTitle("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_CATEGORY)) {
					imgFile.setCategory(iptcDirectory.getString(IptcDirectory.TAG_CATEGORY));
				}
				else {
					imgFile.setCategory("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_CITY)) {
					imgFile.setCity(iptcDirectory.getString(IptcDirectory.TAG_CITY));
				}
				else {
					imgFile.setCity("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_COPYRIGHT_NOTICE)) {
					imgFile.setCopyrightNotice(iptcDirectory.getString(IptcDirectory.TAG_COPYRIGHT_NOTICE));
				}
				else {
					imgFile.setCopyrightNotice("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_COUNTRY_OR_PRIMARY_LOCATION)) {
					imgFile.setCountry(iptcDirectory.getString(IptcDirectory.TAG_COUNTRY_OR_PRIMARY_LOCATION));
				}
				else {
					imgFile.setCountry("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_CREDIT)) {
					imgFile.setCredit(iptcDirectory.getString(IptcDirectory.TAG_CREDIT));
				}
				else {
					imgFile.setCredit("");
				}
				
				// Date and time created stay as separate raw strings; no Date is built from them,
				// unlike the Exif dates.
				if (iptcDirectory.containsTag(IptcDirectory.TAG_DATE_CREATED)) {
					imgFile.setDateCreated(iptcDirectory.getString(IptcDirectory.TAG_DATE_CREATED));
				}
				else {
					imgFile.setDateCreated("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_HEADLINE)) {
					imgFile.setHeadline(iptcDirectory.getString(IptcDirectory.TAG_HEADLINE));
				}
				else {
					imgFile.setHeadline("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_KEYWORDS)) {
					imgFile.setKeywords(iptcDirectory.getString(IptcDirectory.TAG_KEYWORDS));
				}
				else {
					imgFile.setKeywords("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_OBJECT_NAME)) {
					imgFile.setObjectName(iptcDirectory.getString(IptcDirectory.TAG_OBJECT_NAME));
				}
				else {
					imgFile.setObjectName("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_SOURCE)) {
					imgFile.setSource(iptcDirectory.getString(IptcDirectory.TAG_SOURCE));
				}
				else {
					imgFile.setSource("");
				}
				if (iptcDirectory.containsTag(IptcDirectory.TAG_TIME_CREATED)) {
					imgFile.setTimeCreated(iptcDirectory.getString(IptcDirectory.TAG_TIME_CREATED));
				}
				else {
					imgFile.setTimeCreated("");
				}
				if (iptcDirectory.containsTag(IptcDirectory.TAG_ORIGINAL_TRANSMISSION_REFERENCE)) {
					imgFile.setOriginalTransmissionReference(iptcDirectory.getString(IptcDirectory.TAG_ORIGINAL_TRANSMISSION_REFERENCE));
				}
				else {
					imgFile.setOriginalTransmissionReference("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_ORIGINATING_PROGRAM)) {
					imgFile.setOriginatingProgram(iptcDirectory.getString(IptcDirectory.TAG_ORIGINATING_PROGRAM));
				}
				else {
					imgFile.setOriginatingProgram("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_PROVINCE_OR_STATE)) {
					imgFile.setProvinceOrState(iptcDirectory.getString(IptcDirectory.TAG_PROVINCE_OR_STATE));
				}
				else {
					imgFile.setProvinceOrState("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_RECORD_VERSION)) {
					imgFile.setRecordVersion(iptcDirectory.getString(IptcDirectory.TAG_RECORD_VERSION));
				}
				else {
					imgFile.setRecordVersion("");
				}
				if (iptcDirectory.containsTag(IptcDirectory.TAG_RELEASE_DATE)) {
					imgFile.setReleaseDate(iptcDirectory.getString(IptcDirectory.TAG_RELEASE_DATE));
				}
				else {
					imgFile.setReleaseDate("");	
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_RELEASE_TIME)) {
					imgFile.setReleaseTime(iptcDirectory.getString(IptcDirectory.TAG_RELEASE_TIME));
				}
				else {
					imgFile.setReleaseTime("");
				}
				
				if (iptcDirectory.containsTag(IptcDirectory.TAG_WRITER)) {
					imgFile.setWriterEditor(iptcDirectory.getString(IptcDirectory.TAG_WRITER));
				}
				else {
					imgFile.setWriterEditor("");
				}
				
				} catch(MetadataException e) {
				// Marks the image unsortable while keeping the fields filled before the failing
				// tag.
				imgFile.setSortStatus(SortStatus.NOT_SORTABLE);
			}
		}
		// Set even when the file could not be parsed, so it records that a read was attempted, not
		// that it succeeded.
		imgFile.setMetadataLoaded(true);
		return imgFile;
	}
	
	/**
	 * Replaces every "/" with "-" and then trims leading and trailing whitespace, so " f/2.8 "
	 * becomes "f-2.8". replaceAll treats its first argument as a regular expression, in which "/"
	 * has no special meaning.
	 */
	private String sanitize(String s)
    {
        s = s.replaceAll("/","-");
        return s.trim();
    }
}
