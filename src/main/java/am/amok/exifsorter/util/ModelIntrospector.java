package am.amok.exifsorter.util;

import am.amok.exifsorter.annotation.ColumnAnnotation;
import am.amok.exifsorter.annotation.FieldAnnotation;
import am.amok.exifsorter.comparator.ColumnComparator;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.Column;
import am.amok.exifsorter.model.FieldInfo;
import am.amok.exifsorter.model.ImageFile;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * This utility class uses introspection to expose 
 * annotated information stored in {@link ImageFile}.
 * <p>
 * This information is mainly the readonly access to Fields and Values.
 * </p>
 * 
 */
public class ModelIntrospector {

	/**
	 * If it has not been done this method tries to extract all annotated 
	 * {@link ColumnAnnotation} from the class {@link ImageFile}.
	 * Those annotations are used within the Application to display image
	 * file informations as well as to set the value maps to create the user
	 * requested directory structure.
	 * 
	 * @return A list containing ready for use 
	 * {@link Column} instances.
	 */
	public static List getColumns() {
		// The list lives in the Session and is filled only while empty, so every caller gets the
		// same sorted list.
		List columns = Session.getInstance().columnDefinitions;
		if (columns.isEmpty()) {
			// getMethods() returns only public methods, inherited ones included, so only public
			// annotated getters become columns.
			final Method[] methods = ImageFile.class.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (method.isAnnotationPresent(ColumnAnnotation.class)) {
					ColumnAnnotation annotation = method
							.getAnnotation(ColumnAnnotation.class);
					Column column = new Column();
					column.setMethodName(method.getName());
					column.setPosition(annotation.position());
					column.setKind(annotation.kind());
					column.setFormattable(annotation.formattable());
					column.setVisible(annotation.visible());
					columns.add(column);
				}
			}

			// getMethods() has no defined order, so the sort alone fixes the column order.
			Collections.sort(columns, new ColumnComparator());
		}
		return columns;
	}
  
	public static List getFields() {
		List fields = Session.getInstance().fieldDefinitions;
		// Fields are not sorted; their order follows getMethods(), which is unspecified.
		if (fields.isEmpty()) {
			final Method[] methods = ImageFile.class.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (method.isAnnotationPresent(FieldAnnotation.class)) {
					FieldAnnotation annotation = method
							.getAnnotation(FieldAnnotation.class);
					FieldInfo field = new FieldInfo();
					field.setMethodName(method.getName());
					field.setName(annotation.name());
					// Fields without a ColumnAnnotation keep no kind.
					if (method.isAnnotationPresent(ColumnAnnotation.class)) {
						field.setKind(method.getAnnotation(ColumnAnnotation.class).kind());
					}
					fields.add(field);
				}
			}
		}
		return fields;
	}
	
	public static String invokeColumn(ImageFile currentImage, Column column) {
		Method method = null;
		try {
			// Looks up a parameterless public method by name on the runtime class.
			method = currentImage.getClass().getMethod(column.getMethodName());
		} catch (SecurityException e) {
			// Ignored: the value will be null.
		} catch (NoSuchMethodException e) {
			// Ignored: the value will be null.
		}
		// The method may be null at this point; invokeGetter then returns null.
		return invokeGetter(currentImage, method);
	}
	
	public static String invokeField(ImageFile currentImage, FieldInfo field) {
		Method method = null;
		try {
			method = currentImage.getClass().getMethod(field.getMethodName());
		} catch (SecurityException e) {
			// Ignored: the value will be null.
		} catch (NoSuchMethodException e) {
			// Ignored: the value will be null.
		}
		// Invoke:
		return invokeGetter(currentImage, method);
	}
	
	/**
	 * Invokes the given getter method without parameters on the image and
	 * returns its result as a String.
	 * 
	 * @param imageFile Instance of selected {@link ImageFile}.
	 * @param method Getter method to invoke.
	 * @return The result as a String, or <tt>null</tt> if there is none.
	 */
	private static String invokeGetter(ImageFile imageFile, Method method) {
		Object result = null;
		// A null method or a getter that throws is caught below: the stack trace is printed and
		// null is returned.
		try {
			// The method is called with no parameters
			result = method.invoke(imageFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String returnVal = null;
		// Is there a result:
		if (result != null && method != null) {
			// Determine return type:
			String value = null;
			// A null result gives null; every non-null result is turned into a String.
			if (result instanceof String) {
				value = (String) result;
			} else if (result instanceof Integer) {
				value = String.valueOf(result);
			} else if (result instanceof Double) {
				value = String.valueOf(result);
			} else if (result instanceof Long) {
				value = String.valueOf(result);
			} else if (result instanceof Character[]) {
				value = String.valueOf(result);
			} else if (result instanceof Float) {
				value = String.valueOf(result);
			} else if (result instanceof Boolean) {
				value = String.valueOf(result);
			} else {
				value = result.toString();
			} 
			returnVal = value;
		}
		return returnVal;
	}
}
