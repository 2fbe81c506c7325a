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
	private final Session settings = Session.getInstance();

	public ImageFile readMetadata (ImageFile imgFile) {
		if (imgFile.getFile() == null) {
 			return imgFile;
 		}

		imgFile.setDirectory(imgFile.getFile().getParent());
		imgFile.setOriginalName(imgFile.getFile().getName());
		imgFile.setFileName(imgFile.getFile().getName());
		imgFile.setNewFileName(imgFile.getFileName());

		int n = imgFile.getNewFileName().lastIndexOf('.');		

		if ((n <= 0) || (n == imgFile.getNewFileName().length() - 1))
		{
			imgFile.setExtension("jpg");
		}
		else
		{
			imgFile.setExtension(imgFile.getNewFileName().substring(n+1,imgFile.getNewFileName().length()));
			if(AppConstants.SUPPORTED_EXTENSIONS.contains(imgFile.getExtension())){
				imgFile.setExtension("jpg");
			}		
		}		

		Metadata metadata = new Metadata();
		try {
			new ExifReader(imgFile.getFile()).extract(metadata);
			new IptcReader(imgFile.getFile()).extract(metadata);
		} catch (JpegProcessingException e) {
			imgFile.setSortStatus(SortStatus.NOT_SORTABLE);
		}
		
		final Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);
		if (imgFile.getSortStatus() != SortStatus.NOT_SORTABLE) {
			try {
				// get the EXIF metadata
				if (exifDirectory.containsTag(315)) {
					imgFile.setArtist(sanitize(exifDirectory.getDescription(315)));
				}
				else {
					imgFile.setArtist("");
				}
				
				if (exifDirectory.containsTag(41994)) {
					imgFile.setSharpness(sanitize(exifDirectory.getDescription(41994)));
				}
				else {
					imgFile.setSharpness("");
				}
			
				if (exifDirectory.containsTag(41993)) {
					imgFile.setSaturation(sanitize(exifDirectory.getDescription(41993)));
				}
				else {
					imgFile.setSaturation("");
				}
				
				if (exifDirectory.containsTag(41992)) {
					imgFile.setContrast(sanitize(exifDirectory.getDescription(41992)));
				}
				else {
					imgFile.setContrast("");
				}
				 
				if (exifDirectory.containsTag(37378)) {
					imgFile.setAperture(sanitize(exifDirectory.getDescription(37378)));
				}
				else {
					imgFile.setAperture("");
				}
			
				if (exifDirectory.containsTag(41988)) {
					imgFile.setDigitalZoomRatio(sanitize(exifDirectory.getDescription(41988)));
				}
				else {
					imgFile.setDigitalZoomRatio("");
				}
			
				if (exifDirectory.containsTag(37381)) {
					imgFile.setMaxAperture(sanitize(exifDirectory.getDescription(37381)));
				}
				else {
					imgFile.setMaxAperture("");
				}
			
				if (exifDirectory.containsTag(37379)) {
					imgFile.setBrightness(sanitize(exifDirectory.getDescription(37379)));
				}
				else {
					imgFile.setBrightness("");
				}
			
				if (exifDirectory.containsTag(33437)) {
					imgFile.setFNumber(sanitize(exifDirectory.getDescription(33437)));
				}
				else {
					imgFile.setFNumber("");
				}
			
				if (exifDirectory.containsTag(34855)) {
					imgFile.setIsoSpeed(exifDirectory.getInt(34855));
				}

				if (exifDirectory.containsTag(41986)) {
					imgFile.setExposureMode(sanitize(exifDirectory.getDescription(41986)));
				}
				else {
					imgFile.setExposureMode("");
				}
			
				if (exifDirectory.containsTag(33434)) {
					imgFile.setExposureTime(sanitize(exifDirectory.getDescription(33434)));
				}
				else {
					imgFile.setExposureTime("");
				}
			
				if (exifDirectory.containsTag(37380)) {
					imgFile.setExposureBias(sanitize(exifDirectory.getDescription(37380)));
				}
				else {
					imgFile.setExposureBias("");
				}
			
				if (exifDirectory.containsTag(34850)) {
					imgFile.setExposureProgram(sanitize(exifDirectory.getDescription(34850)));
				}
				else {
					imgFile.setExposureProgram("");
				}
				
				if (exifDirectory.containsTag(37386)) {
					imgFile.setFocalLength(sanitize(exifDirectory.getDescription(37386)));
				}
				else {
					imgFile.setFocalLength("");
				}
				
				if (exifDirectory.containsTag(41989)) {
					imgFile.setFocalLength35mm(sanitize(exifDirectory.getDescription(41989)));
				}
				else {
					imgFile.setFocalLength35mm("");
				}
				
				if (exifDirectory.containsTag(37377)) {
					imgFile.setShutterSpeed(sanitize(exifDirectory.getDescription(37377)));
				}
				else {
					imgFile.setShutterSpeed("");
				}

				String noExif = settings.settings.getProperty("noexifdate", "1");
				
				if (exifDirectory.containsTag(36867)) {
					imgFile.setDateTimeOriginal(exifDirectory.getDate(36867));
					imgFile.setSortDateTimeOriginal(exifDirectory.getDate(36867));
				}
				else {
					if(noExif.equals("0")) {
						imgFile.setDateTimeOriginal(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
						imgFile.setSortDateTimeOriginal(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
						
					}
					else if(noExif.equals("1")) {
						imgFile.setDateTimeOriginal(new Date());
						imgFile.setSortDateTimeOriginal(new Date());
					}
				}
			
			
				if (exifDirectory.containsTag(36868)) {
					imgFile.setDateTimeDigitized(exifDirectory.getDate(36868));
					imgFile.setSortDateTimeDigitized(exifDirectory.getDate(36868));
				}
				else {
					if(noExif.equals("0")) {
						imgFile.setDateTimeDigitized(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
						imgFile.setSortDateTimeDigitized(new Date(imgFile.getFile().lastModified() - TimeZone.getDefault().getRawOffset()));
					}
					else if (noExif.equals("1")) {
						imgFile.setDateTimeDigitized(new Date());
						imgFile.setSortDateTimeDigitized(new Date());
					}
				}
			
			
				if (exifDirectory.containsTag(40963)) {
					imgFile.setImageHeight(exifDirectory.getInt(40963));
				}
				else {
					imgFile.setImageHeight(0);
				}
			
				if (exifDirectory.containsTag(40962)) {
					imgFile.setImageWidth(exifDirectory.getInt(40962));
				}
				else {
					imgFile.setImageWidth(0);
				}
				
				if (exifDirectory.containsTag(274)) {
					imgFile.setOrientation(sanitize(exifDirectory.getDescription(274)));
				}
				else {
					imgFile.setOrientation("");
				}
				
				if (exifDirectory.containsTag(283)) {
					imgFile.setYResolution(sanitize(exifDirectory.getDescription(283)));
				}
				else {
					imgFile.setYResolution("");
				}
				
				if (exifDirectory.containsTag(282)) {
					imgFile.setXResolution(sanitize(exifDirectory.getDescription(282)));
				}
				else {
					imgFile.setXResolution("");
				}
				
				if (exifDirectory.containsTag(271)) {
					imgFile.setMake(sanitize(exifDirectory.getString(271)));
				}
				else {
					imgFile.setMake("");
				}
				
				if (exifDirectory.containsTag(272)) {
					imgFile.setModel(sanitize(exifDirectory.getString(272)));
				}
				else {
					imgFile.setModel("");
				}
				
				if (exifDirectory.containsTag(305)) {
					imgFile.setSoftware(sanitize(exifDirectory.getString(305)));
				}
				else {
					imgFile.setSoftware("");
				}
				
				if (exifDirectory.containsTag(33432)) {
					imgFile.setCopyright(sanitize(exifDirectory.getString(33432)));
				}
				else {
					imgFile.setCopyright("");
				}				
				
				if (exifDirectory.containsTag(36864)) {
					imgFile.setExifVersion(sanitize(exifDirectory.getDescription(36864)));
				}
				else {
					imgFile.setExifVersion("");
				}
				
				if (exifDirectory.containsTag(37385)) {
                    imgFile.setFlash(exifDirectory.getBoolean(37385));
                }
				
				if (exifDirectory.containsTag(270)) {
                    imgFile.setImageDescription(exifDirectory.getString(270));
                }

				else {
					imgFile.setImageDescription("");
				}
				
				if (exifDirectory.containsTag(37510)) {
					imgFile.setUserComment(exifDirectory.getString(37510));
				}
				else {
					imgFile.setUserComment("");
				}
				
				if (((ExifDirectory) exifDirectory).containsThumbnail()) {
					imgFile.setThumbnailData(exifDirectory.getByteArray(61441));
				}

				// get the IPTC metadata
				final Directory iptcDirectory = metadata.getDirectory(IptcDirectory.class);
				if (iptcDirectory.containsTag(632)) {
					imgFile.setCaption(iptcDirectory.getString(632));
				}
				else {
					imgFile.setCaption("");
				}
				
				if (iptcDirectory.containsTag(592)) {
					imgFile.setByLine(iptcDirectory.getString(592));
				}	
				else {
					imgFile.setByLine("");
				}
				
				if (iptcDirectory.containsTag(597)) {
					imgFile.setByLineTitle(iptcDirectory.getString(597));
				}
				else {
					imgFile.setByLineTitle("");
				}
				
				if (iptcDirectory.containsTag(527)) {
					imgFile.setCategory(iptcDirectory.getString(527));
				}
				else {
					imgFile.setCategory("");
				}
				
				if (iptcDirectory.containsTag(602)) {
					imgFile.setCity(iptcDirectory.getString(602));
				}
				else {
					imgFile.setCity("");
				}
				
				if (iptcDirectory.containsTag(628)) {
					imgFile.setCopyrightNotice(iptcDirectory.getString(628));
				}
				else {
					imgFile.setCopyrightNotice("");
				}
				
				if (iptcDirectory.containsTag(613)) {
					imgFile.setCountry(iptcDirectory.getString(613));
				}
				else {
					imgFile.setCountry("");
				}
				
				if (iptcDirectory.containsTag(622)) {
					imgFile.setCredit(iptcDirectory.getString(622));
				}
				else {
					imgFile.setCredit("");
				}
				
				if (iptcDirectory.containsTag(567)) {
					imgFile.setDateCreated(iptcDirectory.getString(567));
				}
				else {
					imgFile.setDateCreated("");
				}
				
				if (iptcDirectory.containsTag(617)) {
					imgFile.setHeadline(iptcDirectory.getString(617));
				}
				else {
					imgFile.setHeadline("");
				}
				
				if (iptcDirectory.containsTag(537)) {
					imgFile.setKeywords(iptcDirectory.getString(537));
				}
				else {
					imgFile.setKeywords("");
				}
				
				if (iptcDirectory.containsTag(517)) {
					imgFile.setObjectName(iptcDirectory.getString(517));
				}
				else {
					imgFile.setObjectName("");
				}
				
				if (iptcDirectory.containsTag(627)) {
					imgFile.setSource(iptcDirectory.getString(627));
				}
				else {
					imgFile.setSource("");
				}
				if (iptcDirectory.containsTag(572)) {
					imgFile.setTimeCreated(iptcDirectory.getString(572));
				}
				else {
					imgFile.setTimeCreated("");
				}
				if (iptcDirectory.containsTag(615)) {
					imgFile.setOriginalTransmissionReference(iptcDirectory.getString(615));
				}
				else {
					imgFile.setOriginalTransmissionReference("");
				}
				
				if (iptcDirectory.containsTag(577)) {
					imgFile.setOriginatingProgram(iptcDirectory.getString(577));
				}
				else {
					imgFile.setOriginatingProgram("");
				}
				
				if (iptcDirectory.containsTag(607)) {
					imgFile.setProvinceOrState(iptcDirectory.getString(607));
				}
				else {
					imgFile.setProvinceOrState("");
				}
				
				if (iptcDirectory.containsTag(512)) {
					imgFile.setRecordVersion(iptcDirectory.getString(512));
				}
				else {
					imgFile.setRecordVersion("");
				}
				if (iptcDirectory.containsTag(542)) {
					imgFile.setReleaseDate(iptcDirectory.getString(542));
				}
				else {
					imgFile.setReleaseDate("");	
				}
				
				if (iptcDirectory.containsTag(547)) {
					imgFile.setReleaseTime(iptcDirectory.getString(547));
				}
				else {
					imgFile.setReleaseTime("");
				}
				
				if (iptcDirectory.containsTag(634)) {
					imgFile.setWriterEditor(iptcDirectory.getString(634));
				}
				else {
					imgFile.setWriterEditor("");
				}
				
				} catch(MetadataException e) {
				imgFile.setSortStatus(SortStatus.NOT_SORTABLE);
			}
		}
		imgFile.setMetadataLoaded(true);
		return imgFile;
	}
	
	private String sanitize(String s)
    {
        s = s.replaceAll("/","-");
        return s.trim();
    }
}
