package app.classes;

import java.util.Set;

import app.model.ClassDescriptor;

public final class ClassNameUtils {
	/**
	 * Returns the first entry of cls.q0() that equals rawType or ends with "." plus rawType. With
	 * an entry "java.util.List", "List" gives "java.util.List". With no match, rawType comes back
	 * unchanged.
	 */
	public static String resolveFullName(x9.f_2.n_2 cls, String rawType) {
		for (x9.f_2.c0_2 imp : cls.q0()) {
			String impStr = imp.g.toString();
			if (impStr.equals(rawType) || impStr.endsWith("." + rawType)) {
				return impStr;
			}
		}

        return rawType;
	}

	/**
	 * A null typeRef gives null. A d1_2 is unwrapped to its inner type. A name that does not
	 * resolve also gives null.
	 */
	public static ClassDescriptor resolveType(x9.f_2.n_2 cls, x9.f_2.v_2 typeRef, ReflectClassManager dm) {
		if (typeRef == null) {
			return null;
		}
		if (typeRef instanceof x9.f_2.d1_2) {
			x9.f_2.v_2 tr = ((x9.f_2.d1_2) typeRef).f;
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
	 * Bits are OR-ed, so repeated modifiers are harmless. Ordinals not listed add nothing, and an
	 * empty set gives 0.
	 */
	public static int toModifierFlags(Set<wc.f_2> modifiers) {
		int flags = 0x00000000;
		// Maps each modifier ordinal to its java.lang.reflect.Modifier bit
		for (wc.f_2 m : modifiers) {
			switch (m.ordinal()) {
				case 0: {
					flags |= 0x00000001;
					continue;
				}
				case 5: {
					flags |= 0x00000008;
					continue;
				}
				case 6: {
					flags |= 0x00000010;
					continue;
				}
				case 9: {
					flags |= 0x00000020;
					continue;
				}
				case 8: {
					flags |= 0x00000040;
					continue;
				}
				case 7: {
					flags |= 0x00000080;
					continue;
				}
				case 10: {
					flags |= 0x00000100;
					continue;
				}
				case 3: {
					flags |= 0x00000400;
					continue;
				}
				case 1: {
					flags |= 0x00000004;
					continue;
				}
				case 2: {
					flags |= 0x00000002;
					continue;
				}
				case 11: {
					flags |= 0x00000800;
					continue;
				}
				default:
			}
		}
		return flags;
	}
}
