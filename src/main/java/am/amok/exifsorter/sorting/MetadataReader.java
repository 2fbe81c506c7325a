package am.amok.exifsorter.sorting;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.status.SortStatus;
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

		if ((n == 0) || (n == imgFile.getNewFileName().length()))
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
			new ExifReader(imgFile.getFile()).a(metadata);
			new IptcReader(imgFile.getFile()).a(metadata);
		} catch (JpegProcessingException e) {
			imgFile.setStatus(SortStatus.NOT_SORTABLE);
		}
		
		final Directory exifDirectory = metadata.a(ExifDirectory.class);
		if (imgFile.getStatus() != SortStatus.NOT_SORTABLE) {
			try {
				// get the EXIF metadata
				if (exifDirectory.a(315)) {
					imgFile.setArtist(sanitize(exifDirectory.p(315)));
				}
				else {
					imgFile.setArtist("");
				}
				
				if (exifDirectory.a(41994)) {
					imgFile.setSharpness(sanitize(exifDirectory.p(41994)));
				}
				else {
					imgFile.setSharpness("");
				}
			
				if (exifDirectory.a(41993)) {
					imgFile.setSaturation(sanitize(exifDirectory.p(41993)));
				}
				else {
					imgFile.setSaturation("");
				}
				
				if (exifDirectory.a(41992)) {
					imgFile.setContrast(sanitize(exifDirectory.p(41992)));
				}
				else {
					imgFile.setContrast("");
				}
				 
				if (exifDirectory.a(37378)) {
					imgFile.setAperture(sanitize(exifDirectory.p(37378)));
				}
				else {
					imgFile.setAperture("");
				}
			
				if (exifDirectory.a(41988)) {
					imgFile.setDigitalZoomRatio(sanitize(exifDirectory.p(41988)));
				}
				else {
					imgFile.setDigitalZoomRatio("");
				}
			
				if (exifDirectory.a(37381)) {
					imgFile.setMaxAperture(sanitize(exifDirectory.p(37381)));
				}
				else {
					imgFile.setMaxAperture("");
				}
			
				if (exifDirectory.a(37379)) {
					imgFile.setBrightness(sanitize(exifDirectory.p(37379)));
				}
				else {
					imgFile.setBrightness("");
				}
			
				if (exifDirectory.a(33437)) {
					imgFile.setFNumber(sanitize(exifDirectory.p(33437)));
				}
				else {
					imgFile.setFNumber("");
				}
			
				if (exifDirectory.a(34855)) {
					imgFile.setIsoSpeed(exifDirectory.b(34855));
				}

				if (exifDirectory.a(41986)) {
					imgFile.setExposureMode(sanitize(exifDirectory.p(41986)));
				}
				else {
					imgFile.setExposureMode("");
				}
			
				if (exifDirectory.a(33434)) {
					imgFile.setExposureTime(sanitize(exifDirectory.p(33434)));
				}
				else {
					imgFile.setExposureTime("");
				}
			
				if (exifDirectory.a(37380)) {
					imgFile.setExposureBias(sanitize(exifDirectory.p(37380)));
				}
				else {
					imgFile.setExposureBias("");
				}
			
				if (exifDirectory.a(34850)) {
					imgFile.setExposureProgram(sanitize(exifDirectory.p(34850)));
				}
				else {
					imgFile.setExposureProgram("");
				}
				
				if (exifDirectory.a(37386)) {
					imgFile.setFocalLength(sanitize(exifDirectory.p(37386)));
				}
				else {
					imgFile.setFocalLength("");
				}
				
				if (exifDirectory.a(41989)) {
					imgFile.setFocalLength35mm(sanitize(exifDirectory.p(41989)));
				}
				else {
					imgFile.setFocalLength35mm("");
				}
				
				if (exifDirectory.a(37377)) {
					imgFile.setShutterSpeed(sanitize(exifDirectory.p(37377)));
				}
				else {
					imgFile.setShutterSpeed("");
				}

				String noExif = settings.settings.getProperty("noexifdate", "1");
				
				if (exifDirectory.a(36867)) {
					imgFile.setDateTimeOriginal(exifDirectory.j(36867));
					imgFile.setSortDateTimeOriginal(exifDirectory.j(36867));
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
			
			
				if (exifDirectory.a(36868)) {
					imgFile.setDateTimeDigitized(exifDirectory.j(36868));
					imgFile.setSortDateTimeDigitized(exifDirectory.j(36868));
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
			
			
				if (exifDirectory.a(40963)) {
					imgFile.setImageHeight(exifDirectory.b(40963));
				}
				else {
					imgFile.setImageHeight(0);
				}
			
				if (exifDirectory.a(40962)) {
					imgFile.setImageWidth(exifDirectory.b(40962));
				}
				else {
					imgFile.setImageWidth(0);
				}
				
				if (exifDirectory.a(274)) {
					imgFile.setOrientation(sanitize(exifDirectory.p(274)));
				}
				else {
					imgFile.setOrientation("");
				}
				
				if (exifDirectory.a(283)) {
					imgFile.setYResolution(sanitize(exifDirectory.p(283)));
				}
				else {
					imgFile.setYResolution("");
				}
				
				if (exifDirectory.a(282)) {
					imgFile.setXResolution(sanitize(exifDirectory.p(282)));
				}
				else {
					imgFile.setXResolution("");
				}
				
				if (exifDirectory.a(271)) {
					imgFile.setMake(sanitize(exifDirectory.m(271)));
				}
				else {
					imgFile.setMake("");
				}
				
				if (exifDirectory.a(272)) {
					imgFile.setModel(sanitize(exifDirectory.m(272)));
				}
				else {
					imgFile.setModel("");
				}
				
				if (exifDirectory.a(305)) {
					imgFile.setSoftware(sanitize(exifDirectory.m(305)));
				}
				else {
					imgFile.setSoftware("");
				}
				
				if (exifDirectory.a(33432)) {
					imgFile.setCopyright(sanitize(exifDirectory.m(33432)));
				}
				else {
					imgFile.setCopyright("");
				}				
				
				if (exifDirectory.a(36864)) {
					imgFile.setExifVersion(sanitize(exifDirectory.p(36864)));
				}
				else {
					imgFile.setExifVersion("");
				}
				
				if (exifDirectory.a(37385)) {
                    imgFile.setFlash(exifDirectory.i(37385));
                }
				
				if (exifDirectory.a(270)) {
                    imgFile.setImageDescription(exifDirectory.m(270));
                }

				else {
					imgFile.setImageDescription("");
				}
				
				if (exifDirectory.a(37510)) {
					imgFile.setUserComment(exifDirectory.m(37510));
				}
				else {
					imgFile.setUserComment("");
				}
				
				if (((ExifDirectory) exifDirectory).i()) {
					imgFile.setThumbnailData(exifDirectory.e(61441));
				}

				// get the IPTC metadata
				final Directory iptcDirectory = metadata.a(IptcDirectory.class);
				if (iptcDirectory.a(632)) {
					imgFile.setCaption(iptcDirectory.m(632));
				}
				else {
					imgFile.setCaption("");
				}
				
				if (iptcDirectory.a(592)) {
					imgFile.setByLine(iptcDirectory.m(592));
				}	
				else {
					imgFile.setByLine("");
				}
				
				if (iptcDirectory.a(597)) {
					imgFile.setByLineTitle(iptcDirectory.m(597));
				}
				else {
					imgFile.setByLineTitle("");
				}
				
				if (iptcDirectory.a(527)) {
					imgFile.setCategory(iptcDirectory.m(527));
				}
				else {
					imgFile.setCategory("");
				}
				
				if (iptcDirectory.a(602)) {
					imgFile.setCity(iptcDirectory.m(602));
				}
				else {
					imgFile.setCity("");
				}
				
				if (iptcDirectory.a(628)) {
					imgFile.setCopyrightNotice(iptcDirectory.m(628));
				}
				else {
					imgFile.setCopyrightNotice("");
				}
				
				if (iptcDirectory.a(613)) {
					imgFile.setCountry(iptcDirectory.m(613));
				}
				else {
					imgFile.setCountry("");
				}
				
				if (iptcDirectory.a(622)) {
					imgFile.setCredit(iptcDirectory.m(622));
				}
				else {
					imgFile.setCredit("");
				}
				
				if (iptcDirectory.a(567)) {
					imgFile.setDateCreated(iptcDirectory.m(567));
				}
				else {
					imgFile.setDateCreated("");
				}
				
				if (iptcDirectory.a(617)) {
					imgFile.setHeadline(iptcDirectory.m(617));
				}
				else {
					imgFile.setHeadline("");
				}
				
				if (iptcDirectory.a(537)) {
					imgFile.setKeywords(iptcDirectory.m(537));
				}
				else {
					imgFile.setKeywords("");
				}
				
				if (iptcDirectory.a(517)) {
					imgFile.setObjectName(iptcDirectory.m(517));
				}
				else {
					imgFile.setObjectName("");
				}
				
				if (iptcDirectory.a(627)) {
					imgFile.setSource(iptcDirectory.m(627));
				}
				else {
					imgFile.setSource("");
				}
				if (iptcDirectory.a(572)) {
					imgFile.setTimeCreated(iptcDirectory.m(572));
				}
				else {
					imgFile.setTimeCreated("");
				}
				if (iptcDirectory.a(615)) {
					imgFile.setOriginalTransmissionReference(iptcDirectory.m(615));
				}
				else {
					imgFile.setOriginalTransmissionReference("");
				}
				
				if (iptcDirectory.a(577)) {
					imgFile.setOriginatingProgram(iptcDirectory.m(577));
				}
				else {
					imgFile.setOriginatingProgram("");
				}
				
				if (iptcDirectory.a(607)) {
					imgFile.setProvinceOrState(iptcDirectory.m(607));
				}
				else {
					imgFile.setProvinceOrState("");
				}
				
				if (iptcDirectory.a(512)) {
					imgFile.setRecordVersion(iptcDirectory.m(512));
				}
				else {
					imgFile.setRecordVersion("");
				}
				if (iptcDirectory.a(542)) {
					imgFile.setReleaseDate(iptcDirectory.m(542));
				}
				else {
					imgFile.setReleaseDate("");	
				}
				
				if (iptcDirectory.a(547)) {
					imgFile.setReleaseTime(iptcDirectory.m(547));
				}
				else {
					imgFile.setReleaseTime("");
				}
				
				if (iptcDirectory.a(634)) {
					imgFile.setWriterEditor(iptcDirectory.m(634));
				}
				else {
					imgFile.setWriterEditor("");
				}
				
				} catch(MetadataException e) {
				imgFile.setStatus(SortStatus.NOT_SORTABLE);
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
