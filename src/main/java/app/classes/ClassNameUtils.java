package app.classes;

import java.util.Set;

import app.model.ClassDescriptor;

import com.sun.tools.javac.tree.JCTree;

import javax.lang.model.element.Modifier;

public final class ClassNameUtils {
	/**
	 * Returns the first import of cls whose name equals rawType or ends with "." plus rawType. With
	 * an entry "java.util.List", "List" gives "java.util.List". With no match, rawType comes back
	 * unchanged.
	 */
	public static String resolveFullName(JCTree.JCCompilationUnit cls, String rawType) {
		for (JCTree.JCImport imp : cls.getImports()) {
			String impStr = imp.qualid.toString();
			if (impStr.equals(rawType) || impStr.endsWith("." + rawType)) {
				return impStr;
			}
		}

        return rawType;
	}

	/**
	 * A null typeRef gives null. A type application (List<T>) is unwrapped to its class. A name that does not
	 * resolve also gives null.
	 */
	public static ClassDescriptor resolveType(JCTree.JCCompilationUnit cls, JCTree.JCExpression typeRef, ReflectClassManager dm) {
		if (typeRef == null) {
			return null;
		}
		if (typeRef instanceof JCTree.JCTypeApply) {
			JCTree.JCExpression tr = ((JCTree.JCTypeApply) typeRef).clazz;
			return resolveType(cls, tr, dm);
		} else {
			String rawType = typeRef.toString();
			String resolvedOrRaw = resolveFullName(cls, rawType);
			return dm.findClassByName(resolvedOrRaw);
		}
	}

	/**
	 * "  a.b.C; " is trimmed to "a.b.C;", then cut to "C;", then to "C".
	 */
	public static String simpleName(String name) {
		name = name.trim();
		if (name.contains(".")) {
			name = name.substring(name.lastIndexOf(".") + 1);
		}
		if (name.endsWith(";")) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/**
	 * Bits are OR-ed, so repeated modifiers are harmless. Modifiers not listed add nothing, and an
	 * empty set gives 0.
	 */
	public static int toModifierFlags(Set<Modifier> modifiers) {
		int flags = 0x00000000;
		// Maps each modifier to its java.lang.reflect.Modifier bit
		for (Modifier m : modifiers) {
			switch (m) {
				case PUBLIC: {
					flags |= 0x00000001;
					continue;
				}
				case STATIC: {
					flags |= 0x00000008;
					continue;
				}
				case FINAL: {
					flags |= 0x00000010;
					continue;
				}
				case SYNCHRONIZED: {
					flags |= 0x00000020;
					continue;
				}
				case VOLATILE: {
					flags |= 0x00000040;
					continue;
				}
				case TRANSIENT: {
					flags |= 0x00000080;
					continue;
				}
				case NATIVE: {
					flags |= 0x00000100;
					continue;
				}
				case ABSTRACT: {
					flags |= 0x00000400;
					continue;
				}
				case PROTECTED: {
					flags |= 0x00000004;
					continue;
				}
				case PRIVATE: {
					flags |= 0x00000002;
					continue;
				}
				case STRICTFP: {
					flags |= 0x00000800;
					continue;
				}
				default:
			}
		}
		return flags;
	}
}
