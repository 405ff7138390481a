package app.model;

import java.lang.reflect.Field;

import app.classes.ReflectClassManager;

/**
 * A field's modifiers, type and name; a type that does not resolve is null.
 */
public final class FieldInfo {
	public final int modifiers;
	public final ClassDescriptor type;
	public final String name;

	public FieldInfo(Field field, ReflectClassManager manager) {
		this(field.getModifiers(), manager.getOrBuildClass(field.getType()), field.getName());
	}

	public FieldInfo(int modifiers, ClassDescriptor type, String name) {
		this.modifiers = modifiers;
		this.type = type;
		this.name = name;
	}
}
