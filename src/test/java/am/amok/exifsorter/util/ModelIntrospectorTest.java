/*
 * Reads photo1 through MetadataReader, indexes ModelIntrospector.getFields by field name, and
 * checks that make falls in the EXIF group and city in IPTC, and that invokeField returns the same
 * strings the getters give, the date as formatted text.
 */
package am.amok.exifsorter.util;

import static am.amok.exifsorter.TestSupport.copyPhotos;
import static org.junit.jupiter.api.Assertions.assertEquals;

import am.amok.exifsorter.model.FieldInfo;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.types.TagGroup;
import am.amok.exifsorter.sorting.MetadataReader;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The fields ModelIntrospector lists for an ImageFile, and their values for a read photo.
 */
class ModelIntrospectorTest {
	@TempDir
	Path temp;

	@Test
	void listsTheExifAndIptcFieldsAndGivesAPhotosValues() throws IOException {
		ImageFile image = new ImageFile();
		image.setFile(copyPhotos(temp, "photo1.jpg")[0]);
		new MetadataReader().readMetadata(image);
		// Keyed by name; a name listed twice would keep its last field.
		Map<String, FieldInfo> fields = new HashMap<>();
		for (Iterator it = ModelIntrospector.getFields().iterator(); it.hasNext();) {
			FieldInfo field = (FieldInfo) it.next();
			fields.put(field.getName(), field);
		}

		assertEquals(TagGroup.EXIF, fields.get("make").getKind().getGroup());
		assertEquals(TagGroup.IPTC, fields.get("city").getKind().getGroup());
		assertEquals("Acme", ModelIntrospector.invokeField(image, fields.get("make")));
		assertEquals("2008-07-14 10:20:30",
				ModelIntrospector.invokeField(image, fields.get("dateTimeOriginal")));
		assertEquals("Paris", ModelIntrospector.invokeField(image, fields.get("city")));
		assertEquals("holiday", ModelIntrospector.invokeField(image, fields.get("keywords")));
	}
}
