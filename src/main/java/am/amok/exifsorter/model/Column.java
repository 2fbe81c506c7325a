package am.amok.exifsorter.model;

import am.amok.exifsorter.config.Messages;
import am.amok.exifsorter.model.types.ColumnKind;

/**
 * A column of the ImageFile model, as ModelIntrospector reads it from a getter's
 * ColumnAnnotation.
 */
public class Column {
	private String methodName;
	private int position;
	private ColumnKind kind;
	private boolean formattable;
	private boolean visible;

	/**
	 * The column's name from messages.properties, under <tt>ColumnKind.</tt> and the kind's name.
	 */
	public String getName() {
		return Messages.getMessage("ColumnKind." + kind.name());
	}

	/**
	 * A column whose token may be typed into a format string.
	 */
	public boolean isTaggable() {
		return formattable;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ColumnKind getKind() {
		return kind;
	}

	public void setKind(ColumnKind kind) {
		this.kind = kind;
	}

	public boolean isFormattable() {
		return formattable;
	}

	public void setFormattable(boolean formattable) {
		this.formattable = formattable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
