/*
 * Holds one method's name, parameter types and return type, either read from a reflected Method
 * with each type resolved through ReflectClassManager.getOrBuildClass, or given directly by the
 * caller.
 */
package app.model;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.classes.ReflectClassManager;

/**
 * A method's name, parameter types and return type; a type that does not resolve is null.
 */
public final class MethodInfo {
	public final String name;
	public final List<ClassDescriptor> parameterTypes;
	public final ClassDescriptor returnType;

	public MethodInfo(Method method, ReflectClassManager manager) {
		this.name = method.getName();
		this.parameterTypes = new ArrayList<>();
		for (Class<?> type : method.getParameterTypes()) {
			this.parameterTypes.add(manager.getOrBuildClass(type));
		}
		this.returnType = manager.getOrBuildClass(method.getReturnType());
	}

	/**
	 * The caller's list is stored as it is, not copied, so later changes to it show here.
	 */
	public MethodInfo(String name, ArrayList<ClassDescriptor> parameterTypes, ClassDescriptor returnType) {
		this.name = name;
		this.parameterTypes = parameterTypes;
		this.returnType = returnType;
	}
}
