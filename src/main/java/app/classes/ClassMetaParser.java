/*
 * Builds class metadata from parsed Java compilation units. The constructor prepares a javac
 * Context with a diagnostic collector, string folding off, a UTF-8 file manager and a parser
 * factory. parseClassMembers walks each top-level class declaration and resolves its qualified
 * name, modifier bits, superclass, and member types through ClassNameUtils and the given class
 * manager.
 */
package app.classes;

import java.util.ArrayList;

import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.ConstructorInfo;
import app.model.FieldInfo;
import app.model.MethodInfo;
import app.util.IoConstants;

import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.Tree;
import com.sun.tools.javac.file.JavacFileManager;
import com.sun.tools.javac.parser.ParserFactory;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.util.Context;
import com.sun.tools.javac.util.Options;

import javax.tools.DiagnosticCollector;
import javax.tools.DiagnosticListener;

public final class ClassMetaParser {
	public final ParserFactory compiler;
	public final Context config;
	public final ReflectClassManager classManager;

	public ClassMetaParser(ReflectClassManager dm) {
		this.classManager = dm;
		this.config = new Context();
		// Registering a collector as the diagnostic listener gathers diagnostics in it instead of
		// sending them to javac's default output.
		this.config.put(DiagnosticListener.class, new DiagnosticCollector<>());
		// With string folding off, the parser keeps concatenated string literals as separate tree
		// nodes.
		Options.instance(this.config).put("allowStringFolding", "false");
		// Passing true registers the file manager in the context during construction, which is why
		// the instance is not kept.
		new JavacFileManager(this.config, true, IoConstants.UTF8);
		// The factory is created last, so it picks up the options and the listener already placed
		// in the context.
		this.compiler = ParserFactory.instance(this.config);
	}

	/**
	 * Builds one ClassInfo for each class declaration of cls. Other children are skipped. With none found
	 * the list is empty.
	 */
	public final ArrayList<ClassInfo> parseClassMembers(JCTree.JCCompilationUnit cls) {
		ArrayList<ClassInfo> def = new ArrayList<ClassInfo>();
		// Members
		for (JCTree childNode : cls.getTypeDecls()) {

			if (childNode instanceof JCTree.JCClassDecl) {

				JCTree.JCClassDecl icls = (JCTree.JCClassDecl) childNode;

				// Resolve the class name qualified with its package
				String innerName = null;
				// A unit without a package declaration gives a null package name and keeps the
				// simple name. For example, package a.b with class C gives a.b.C, and no package
				// gives C.
				ExpressionTree owner = cls.getPackageName();
				String ownerPath = owner != null ? owner.toString() : null;
				if (ownerPath != null) {
					innerName = ownerPath + "." + icls.name;
				} else {
					innerName = icls.name.toString();
				}

				final int modifiers = ClassNameUtils.toModifierFlags(icls.mods.getFlags());
				// Interfaces and enums are told apart by tree kind; any other kind, such as an
				// annotation type, counts as neither.
				final boolean isInterface = icls.getKind() == Tree.Kind.INTERFACE;
				final boolean isEnum = icls.getKind() == Tree.Kind.ENUM;

				// Create class definition
				ClassInfo icls2 = new ClassInfo(innerName, modifiers, isInterface, isEnum);
				// Set super type
				ClassDescriptor superType = ClassNameUtils.resolveType(cls, icls.extending, this.classManager);
				// If there is no extends clause, or it does not resolve, the superclass falls back
				// to java.lang.Object as known to the class manager.
				if (superType == null) {
					superType = classManager.findClassByName(Object.class.getName());
				}
				// Set super type
				icls2.superClass = superType;

				// Add fields and methods
				for (JCTree innerChildNode : icls.defs) {
					// Only methods and fields are read; nested classes and initializer blocks in
					// defs are skipped.
					if (innerChildNode instanceof JCTree.JCMethodDecl) {
						JCTree.JCMethodDecl md = (JCTree.JCMethodDecl) innerChildNode;

						String mname = md.name.toString();
						int mmods = ClassNameUtils.toModifierFlags(md.mods.getFlags());
						ArrayList<ClassDescriptor> mparams = new ArrayList<ClassDescriptor>();
						for (JCTree.JCVariableDecl f : md.params) {
							// An unresolved parameter type adds null, so the list stays aligned
							// with the parameter positions.
							mparams.add(ClassNameUtils.resolveType(cls, f.vartype, this.classManager));
						}
						// Constructors have no result type in the tree, so mreturn is null for
						// them.
						ClassDescriptor mreturn = ClassNameUtils.resolveType(cls, md.restype, this.classManager);

						// javac names constructors <init>, so they are stored under the class's
						// qualified name instead of as methods.
						if (md.name.toString().equals("<init>")) {
							ConstructorInfo mi = new ConstructorInfo(icls2.name, mparams);
							icls2.constructors.add(mi);
						} else {
							MethodInfo mi = new MethodInfo(mname, mparams, mreturn);
							icls2.methods.add(mi);
						}

					} else if (innerChildNode instanceof JCTree.JCVariableDecl) {

						JCTree.JCVariableDecl md = (JCTree.JCVariableDecl) innerChildNode;

						final String fname = md.name.toString();
						final int fmods = ClassNameUtils.toModifierFlags(md.mods.getFlags());
						final ClassDescriptor ftype = ClassNameUtils.resolveType(cls, md.vartype, this.classManager);
						final String finit = md.init != null ? md.init.toString() : null;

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
