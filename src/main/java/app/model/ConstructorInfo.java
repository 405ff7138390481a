package app.model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.classes.ReflectClassManager;

/**
 * A constructor of the named class and its parameter types; a type that does not resolve is null.
 */
public final class ConstructorInfo {
	public final String className;
	public final List<ClassDescriptor> parameterTypes;

	public ConstructorInfo(Constructor<?> constructor, ReflectClassManager manager) {
		this.className = constructor.getDeclaringClass().getName();
		this.parameterTypes = new ArrayList<>();
		for (Class<?> type : constructor.getParameterTypes()) {
			this.parameterTypes.add(manager.getOrBuildClass(type));
		}
	}

	public ConstructorInfo(String className, ArrayList<ClassDescriptor> parameterTypes) {
		this.className = className;
		this.parameterTypes = parameterTypes;
	}
}
