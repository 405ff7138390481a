package app.model;

import java.util.ArrayList;
import java.util.List;

import app.classes.ClassNameUtils;

/**
 * A class's name, kind, super types and public members, built by reflection from a loaded class
 * or from a class declaration parsed out of source.
 */
public final class ClassInfo implements ClassDescriptor {
	public final String name;
	public final String simpleName;
	public final int modifiers;
	public final boolean isInterface;
	public final boolean isEnum;
	public ClassDescriptor superClass;
	public final List<ClassDescriptor> interfaces = new ArrayList<>();
	public final List<ConstructorInfo> constructors = new ArrayList<>();
	public final List<FieldInfo> fields = new ArrayList<>();
	public final List<MethodInfo> methods = new ArrayList<>();

	public ClassInfo(Class<?> cls) {
		this(cls.getName(), cls.getSimpleName(), cls.getModifiers(), cls.isInterface(), cls.isEnum());
	}

	public ClassInfo(String name, int modifiers, boolean isInterface, boolean isEnum) {
		this(name, ClassNameUtils.simpleName(name), modifiers, isInterface, isEnum);
	}

	private ClassInfo(String name, String simpleName, int modifiers, boolean isInterface, boolean isEnum) {
		this.name = name;
		this.simpleName = simpleName;
		this.modifiers = modifiers;
		this.isInterface = isInterface;
		this.isEnum = isEnum;
	}

	@Override
	public String getName() {
		return name;
	}

	/** As the source writes it: "C" for a nested class "a.B$C", "char[]" for an array. */
	@Override
	public String getSimpleName() {
		return simpleName;
	}

	@Override
	public String toString() {
		return name;
	}
}
