package am.amok.exifsorter.model;

import am.amok.exifsorter.model.types.ColumnKind;

/**
 * A field of the ImageFile model, as ModelIntrospector reads it from a getter's FieldAnnotation.
 */
public class FieldInfo {
	private String methodName;
	private String name;
	private ColumnKind kind;

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ColumnKind getKind() {
		return kind;
	}

	public void setKind(ColumnKind kind) {
		this.kind = kind;
	}
}
