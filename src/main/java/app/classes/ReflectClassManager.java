/*
 * Registry of class descriptors built by runtime reflection, searchable by exact name and by
 * simple-name prefix. registerClass keeps three views in step: a concurrent map by full name, a
 * list sorted by full name, and a list of (lower-case simple name, descriptor) pairs sorted by
 * key. Lookups ask the parent manager first, then this one. buildClassInfo registers a class
 * before resolving its interfaces and superclass, so types that refer back to it find it already
 * cached.
 */
package app.classes;

import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.ConstructorInfo;
import app.model.FieldInfo;
import app.model.MethodInfo;
import app.log.Logger;
import app.util.CollectionUtils;

import expression.resolve.Filter;

public class ReflectClassManager implements ClassManager {
	public final List<Pair<String, ClassDescriptor>> keyedClasses = Collections.synchronizedList(new ArrayList<Pair<String, ClassDescriptor>>());
	public final List<ClassDescriptor> sortedClasses = Collections.synchronizedList(new ArrayList<ClassDescriptor>());
	public final ConcurrentHashMap classesByName = new ConcurrentHashMap();
	/**
	 * Every instance other than the static default one starts with the default manager as parent.
	 * Lookups cast the parent to ReflectClassManager.
	 */
	public ClassManager parent = DefaultClassManager.instance;

	public final ArrayList<ClassDescriptor> searchClasses(String prefix, Filter filter)
	{
		ArrayList<ClassDescriptor> result = new ArrayList<ClassDescriptor>();
		if (this.parent != null) {
			// Parent matches come first in the result, then this manager's own.
			ArrayList<ClassDescriptor> parentResults = ((ReflectClassManager) this.parent).searchClasses(prefix, filter);
			if (CollectionUtils.isNullOrEmpty(parentResults) == false) {
				result.addAll(parentResults);
			}
		}
		int right = keyedClasses.size() - 1;
		int left = 0;
		int startIndex = -1;
		int endIndex = -1;
		int length = -1;
		// Keys are stored lower-case, so lowering the prefix makes the search case-insensitive. An
		// empty prefix matches every key.
		prefix = prefix.toLowerCase();
		// Binary search for any key starting with the prefix
		while (left <= right) {
			int i = ((right - left) >>> 1) + left;
			Pair<String, ClassDescriptor> p = keyedClasses.get(i);

			String str = p.first.toLowerCase();
			// Each key is cut to the prefix length before comparing, so all keys starting with the
			// prefix compare equal and sit together in the sorted list. With prefix "li", both
			// "linkedlist" and "list" cut to "li".
			str = str.substring(0, Math.min(str.length(), prefix.length()));
			if (str.compareTo(prefix) < 0) {
				left = i + 1;
			} else if (str.compareTo(prefix) > 0) {
				right = i - 1;
			} else {
				int begin;
				int end;
				// From the first hit, the loops walk outward to the edges of the matching run.
				// begin and end stop one past it, hence the +1 and -1 below.
				for (begin = i; begin >= 0; begin--) {
					if (keyedClasses.get(begin).first.toLowerCase().startsWith(prefix) == false) {
						break;
					}
				}

				for (end = i; end < keyedClasses.size(); end++) {
					if (keyedClasses.get(end).first.toLowerCase().startsWith(prefix) == false) {
						break;
					}
				}

				startIndex = begin + 1;
				endIndex = end - 1;
				break;
			}
		}

		List<Pair<String, ClassDescriptor>> m = null;
		// Both indexes stay -1 when nothing matched, which leaves m null and the result holding
		// only parent matches.
		if ((endIndex >= 0) && (startIndex >= 0)) {
			length = (endIndex - startIndex) + 1;
			if (length >= 1)
			{
				m = keyedClasses.subList(startIndex, endIndex + 1);
			}
		}

		if (m != null) {
			for (Pair<String, ClassDescriptor> e : m) {

				// A null filter accepts every descriptor in the range.
				if (filter != null && filter.accepts(e.second) == false) {
					continue;
				}

				result.add(e.second);
			}
		}

		return result;
	}


	public final ClassInfo buildClassInfo(Class<?> cls) {

		ClassInfo def = new ClassInfo(cls);
		// The class is registered before its interfaces and superclass are built, so a type
		// referring back to cls finds it through getOrBuildClass instead of recursing without end.
		registerClass(def);
		def.interfaces.clear();

		Class<?> itf[] = cls.getInterfaces();
		for (int i = 0; i < itf.length; i++) {
			ClassDescriptor other = getOrBuildClass(itf[i]);
			def.interfaces.add(other);
		}

		// getSuperclass is null only for Object, interfaces, primitives and void. For those other
		// than Object, Object's descriptor is looked up by name if no superclass was set.
		if (cls.getSuperclass() != null) {
			ClassDescriptor superName = getOrBuildClass(cls.getSuperclass());
			def.superClass = superName;
		} else if (!def.name.equals(Object.class.getName()) && (def.superClass == null)) {
			ClassDescriptor cd = this.findClassByName(Object.class.getName());
			def.superClass = cd;
		}

		Constructor<?> cctors[] = cls.getConstructors();
		for (Constructor<?> cn : cctors) {

			if (Modifier.isPublic(cn.getModifiers()) == false) {
				continue;
			}

			ConstructorInfo cdef = new ConstructorInfo(cn, this);
			def.constructors.add(cdef);
		}

		// Unlike methods, fields come only from this class, not its supertypes, and only public
		// ones are kept.
		Field fields[] = cls.getDeclaredFields();
		for (Field f : fields) {

			if (Modifier.isPublic(f.getModifiers()) == false) {
				continue;
			}

			if (f.getName().equals(f.getDeclaringClass().getName())) {
				continue;
			}

			FieldInfo fieldInfo = new FieldInfo(f, this);
			def.fields.add(fieldInfo);
		}

		// getMethods also returns public methods inherited from superclasses and interfaces.
		Method methods[] = cls.getMethods();
		for (Method m : methods) {
			if (Modifier.isPublic(m.getModifiers()) == false) {
				continue;
			}
			MethodInfo methodInfo = new MethodInfo(m, this);
			def.methods.add(methodInfo);
		}

		return def;
	}


	/**
	 * The parent is asked first, so a class cached in both resolves to the parent's descriptor.
	 */
	public final ClassDescriptor findCachedClass(Class<?> cls) {

		ClassDescriptor def = null;

		if (this.parent != null) {
			def = ((ReflectClassManager) this.parent).findCachedClass(cls);
		}

		if (def == null) {
			def = (ClassDescriptor) this.classesByName.get(cls.getName());
		}

		return def;
	}

	public final ClassDescriptor getOrBuildClass(Class<?> cls) {
		ClassDescriptor def = findCachedClass(cls);
		if (def == null) {
			def = buildClassInfo(cls);
		}
		return def;
	}


	/**
	 * The lookup tries the parent chain, then the exact name here, then the name prefixed with
	 * "java.lang.", so "String" finds java.lang.String. It returns null if none match.
	 */
	public final ClassDescriptor findClassByName(String name) {

		ClassDescriptor cd = null;

		if (this.parent != null) {
			cd = ((ReflectClassManager) this.parent).findClassByName(name);
		}

		if (cd != null) {
			return cd;
		}

		cd = (ClassDescriptor) this.classesByName.get(name);
		if (cd != null) {
			return cd;
		}

		cd = (ClassDescriptor) this.classesByName.get("java.lang." + name);
		return cd;
	}


	public final void registerClass(ClassDescriptor i) {
		Logger.debug("BasicClassManager", "update() called with: value = [" + i + "]");
		if (i == null) {
			return;
		}

		String clsName = i.getName();

		// Skip empty names and array or descriptor names
		if (TextUtils.isEmpty(clsName) || clsName.startsWith("[") || clsName.endsWith(";")) {
			return;
		}

		// A name already present only replaces the map value; both sorted lists keep the older
		// descriptor.
		if (this.classesByName.containsKey(clsName)) {
			classesByName.put(clsName, i);
		} else {

			// Map
			classesByName.put(clsName, i);
			// Sorted insertion!
			{
				int ins = 0;
				if (sortedClasses.size() == 0) {
					sortedClasses.add(i);
				} else {
					// A linear scan finds the first name that is not smaller. An equal name
					// inserts nothing. For example, with [a.A, c.C], b.B goes in at index 1.
					for (ins = 0; ins < sortedClasses.size(); ins++) {
						int c = clsName.compareTo(sortedClasses.get(ins).getName());
						if (c > 0) {
							continue;
						}
						if (c < 0) {
							sortedClasses.add(ins, i);
						}
						break;
					}

					// Reaching the end means the name sorts after every entry, so it is appended.
					if (ins == sortedClasses.size()) {
						sortedClasses.add(i);
					}
				}
			}

			// Sorted key insertion!
			{

				String key = i.getSimpleName();
				// A descriptor with an empty simple name stays in the map and the sorted list but
				// gets no search key, so prefix search never returns it.
				if (TextUtils.isEmpty(key)) {
					return;
				}

				key = key.toLowerCase();

				Pair<String, ClassDescriptor> p = new Pair<String, ClassDescriptor>(key, i);

				int ins = 0;
				if (keyedClasses.size() == 0) {
					keyedClasses.add(p);
				} else {

					for (ins = 0; ins < keyedClasses.size(); ins++) {

						// Same ordered insertion as above, keyed on the lower-case simple name so
						// the binary search in searchClasses holds.
						int c = key.compareTo(keyedClasses.get(ins).first.toLowerCase());
						if (c > 0) {
							continue;
						}
						if (c < 0) {
							keyedClasses.add(ins, p);
						}
						break;
					}

					if (ins == keyedClasses.size()) {
						keyedClasses.add(p);
					}
				}
			}
		}
	}
}
