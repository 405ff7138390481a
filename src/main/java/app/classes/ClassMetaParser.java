package app.classes;

import java.util.ArrayList;

import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.ConstructorInfo;
import app.model.FieldInfo;
import app.model.MethodInfo;
import app.util.IoConstants;

public final class ClassMetaParser {
	public final t9.e0_2 compiler;
	public final y9.i_2 config;
	public final ReflectClassManager classManager;

	/**
	 * Options are set on config before the compiler is created from it.
	 */
	public ClassMetaParser(ReflectClassManager dm) {
		this.classManager = dm;
		this.config = new y9.i_2();
		this.config.d(dd.c_2.class, new dd.b_2<>());
		y9.h0_2.c(this.config).i("allowStringFolding", "false");
		new p9.i_2(this.config, IoConstants.UTF8);
		this.compiler = t9.e0_2.a(this.config);
	}

	/**
	 * Builds one ClassInfo for each m_2 child of cls. Other children are skipped. With none found
	 * the list is empty.
	 */
	public final ArrayList<ClassInfo> parseClassMembers(x9.f_2.n_2 cls) {
		ArrayList<ClassInfo> def = new ArrayList<ClassInfo>();
		// Members
		for (x9.f_2 childNode : cls.t0()) {

			if (childNode instanceof x9.f_2.m_2) {

				x9.f_2.m_2 icls = (x9.f_2.m_2) childNode;

				// Resolve the class name qualified with its package
				String innerName = null;
				// The owner path comes from cls, not from the inner node. Without an owner, the
				// bare name is used.
				x9.f_2 owner = cls.e();
				String ownerPath = owner != null ? owner.toString() : null;
				if (ownerPath != null) {
					innerName = ownerPath + "." + icls.g;
				} else {
					innerName = icls.g.toString();
				}

				final int modifiers = ClassNameUtils.toModifierFlags(icls.f.q0());
				final boolean isInterface = icls.o() == 101;
				final boolean isEnum = icls.o() == 100;

				// Create class definition
				ClassInfo icls2 = new ClassInfo(innerName, modifiers, isInterface, isEnum);
				// Set super type
				ClassDescriptor superType = ClassNameUtils.resolveType(cls, icls.i, this.classManager);
				// An unresolved or missing super type falls back to Object.
				if (superType == null) {
					superType = classManager.findClassByName(Object.class.getName());
				}
				// Set super type
				icls2.superClass = superType;

				// Add fields and methods
				for (x9.f_2 innerChildNode : icls.k) {
					if (innerChildNode instanceof x9.f_2.i0_2) {
						x9.f_2.i0_2 md = (x9.f_2.i0_2) innerChildNode;

						String mname = md.g.toString();
						int mmods = ClassNameUtils.toModifierFlags(md.f.q0());
						ArrayList<ClassDescriptor> mparams = new ArrayList<ClassDescriptor>();
						// Parameter types that do not resolve are kept as null entries, so
						// positions still match the declared parameters.
						for (x9.f_2.k1_2 f : md.k) {
							// Types are resolved against the outer cls for every inner class.
							mparams.add(ClassNameUtils.resolveType(cls, f.i, this.classManager));
						}
						ClassDescriptor mreturn = ClassNameUtils.resolveType(cls, md.h, this.classManager);

						// A member named "<init>" becomes a constructor, and its resolved return
						// type is not used.
						if (md.g.toString().equals("<init>")) {
							ConstructorInfo mi = new ConstructorInfo(icls2.name, mparams);
							icls2.constructors.add(mi);
						} else {
							MethodInfo mi = new MethodInfo(mname, mparams, mreturn);
							icls2.methods.add(mi);
						}

					} else if (innerChildNode instanceof x9.f_2.k1_2) {

						x9.f_2.k1_2 md = (x9.f_2.k1_2) innerChildNode;

						final String fname = md.g.toString();
						final int fmods = ClassNameUtils.toModifierFlags(md.f.q0());
						final ClassDescriptor ftype = ClassNameUtils.resolveType(cls, md.i, this.classManager);
						final String finit = md.j != null ? md.j.toString() : null;

						FieldInfo fi = new FieldInfo(fmods, ftype, fname);
						icls2.fields.add(fi);
					}

				}

				// Add class definition
				def.add(icls2);
			}

		}
		return def;
	}
}
