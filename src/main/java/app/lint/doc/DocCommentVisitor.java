/*
 * For each declaration reached by the visitor, checkComment fetches its doc comment. It stores the
 * shared context on the checker's options: the path, comment, element, overridden methods and
 * narrowest access. It then decides whether to report a missing or unexpected comment, with
 * separate rules for tree kind 33, for comments in package HTML files and for ordinary
 * declarations. When a comment exists, it resets the checker's per-comment state and runs the
 * checker over the comment tree. For elements of kind ordinal 10 or 11, it then reports
 * undocumented parameters, return values and throws.
 */
package app.lint.doc;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import page.load.core.f0_2;
import page.load.core.n_2;
import page.load.core.s0_2;

public final class DocCommentVisitor extends DocLintPlugin.AbstractDocVisitor {
    public final DocLintPlugin plugin;

    public DocCommentVisitor(DocLintPlugin plugin, DocLintOptions options) {
        super(options);
        this.plugin = plugin;
    }

    @Override // app.lint.doc.DocLintPlugin.AbstractDocVisitor
    public final void checkComment() {
        k9.h path = a;
        x9.a_2.f_2 comment = this.options.trees.d(path);
        DocChecker checker = this.plugin.checker;
        DocLintOptions env = checker.options;
        // The four core types are resolved together on first use. Testing javaLangError alone is
        // enough, because all four are assigned in the same block.
        if (env.javaLangError == null) {
            env.javaLangError = env.elements.b("java.lang.Error").o();
            env.javaLangRuntimeException = env.elements.b("java.lang.RuntimeException").o();
            env.javaLangThrowable = env.elements.b("java.lang.Throwable").o();
            env.javaLangVoid = env.elements.b("java.lang.Void").o();
        }
        // Stored on the shared options so the checker reads the current declaration without having
        // it passed in.
        env.currentPath = path;
        env.currentComment = comment;
        wc.c_2 element = env.trees.a(path);
        env.currentElement = element;
        s9.e_2 types = (s9.e_2) env.types;
        Set set;
        // collect the methods of supertypes that a non-static, non-private method overrides
        if (element.b() == wc.d.METHOD && !element.getModifiers().contains(wc.f_2.STATIC) && !element.getModifiers().contains(wc.f_2.PRIVATE)) {
            if (!(element instanceof f0_2.f_2)) {
                // An element of METHOD kind is expected to be an f0_2.f_2; any other type aborts
                // with IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            f0_2.f_2 method = (f0_2.f_2) element;
            f0_2.a_2 owner = (f0_2.a_2) method.e;
            // A LinkedHashSet keeps the order in which methods are found and drops repeats reached
            // through several supertypes.
            set = new LinkedHashSet<>();
            for (s0_2 supertype : types.d.l(owner.d_3)) {
                // The owner's own type is skipped, so the method is never matched against itself.
                if (supertype != owner.d_3) {
                    f0_2.a_2 superClass = (f0_2.a_2) supertype.b;
                    superClass.F();
                    for (f0_2 member : superClass.i.g(method.c)) {
                        if (member.a == n_2.a_2.MTH && method.l0(member, owner, types.d, true)) {
                            set.add((f0_2.f_2) member);
                        }
                    }
                }
            }
        } else {
            set = Collections.emptySet();
        }
        env.overriddenMethods = set;
        // the most restrictive access along the enclosing elements
        DocLintOptions.AccessKind access = DocLintOptions.AccessKind.PUBLIC;
        // Walks the path chain via f until it is null. Package and module elements, and nodes with
        // no element, do not change the result.
        for (k9.h p = path; p != null; p = p.f) {
            wc.c_2 enclosing = env.trees.a(p);
            if (enclosing != null && enclosing.b() != wc.d.PACKAGE && enclosing.b() != wc.d.MODULE) {
                Set<wc.f_2> modifiers = enclosing.getModifiers();
                DocLintOptions.AccessKind kind;
                if (modifiers.contains(wc.f_2.PUBLIC)) {
                    kind = DocLintOptions.AccessKind.PUBLIC;
                } else if (modifiers.contains(wc.f_2.PROTECTED)) {
                    kind = DocLintOptions.AccessKind.PROTECTED;
                } else if (modifiers.contains(wc.f_2.PRIVATE)) {
                    kind = DocLintOptions.AccessKind.PRIVATE;
                } else {
                    kind = DocLintOptions.AccessKind.PACKAGE;
                }
                // Keeps whichever kind comes first in AccessKind's declaration order, starting
                // from PUBLIC.
                if (access == null || access.compareTo(kind) > 0) {
                    access = kind;
                }
            }
        }
        env.currentAccess = access;
        // A non-empty overridden set exempts the declaration from missing-comment reports and from
        // the completeness checks at the end.
        boolean hasOtherEntries = !checker.options.overriddenMethods.isEmpty();
        dd.h fileObject = path.d.k0();
        // For kind 33, a missing comment is reported only when a package-info source exists. A
        // comment that is present without one is reported as unexpected, at level 5.
        if (path.e.o() == 33) {
            boolean haveSource = fileObject.f("package-info", dd.h.a_2.SOURCE);
            if (comment == null) {
                if (haveSource) {
                    checker.reportMissing("dc.missing.comment");
                }
                return;
            }
            if (!haveSource) {
                DocLintOptions current = checker.options;
                current.messages.report(5, current.currentPath.e, "dc.unexpected.comment", new Object[0]);
            }
        } else if (comment != null && fileObject.f("package", dd.h.a_2.HTML)) {
            // The comment's f list being empty counts as missing, and the check stops there.
            if (comment.f.isEmpty()) {
                checker.reportMissing("dc.missing.comment");
                return;
            }
        } else if (comment == null) {
            // an element at the same position as its enclosing tree needs no comment
            boolean samePosition;
            if (checker.options.currentElement.b().ordinal() == 11) {
                DocLintOptions current = checker.options;
                k9.h currentPath = current.currentPath;
                long position = ((x9.f_2) currentPath.e).d_3;
                k9.h parent = currentPath.f;
                samePosition = position == ((x9.f_2) parent.e).d_3;
            } else {
                samePosition = false;
            }
            // A missing comment is reported only when the element does not share its position with
            // the enclosing tree and overrides nothing.
            if (!samePosition && !hasOtherEntries) {
                checker.reportMissing("dc.missing.comment");
            }
            return;
        }
        // Clears the state left by the previous comment, so tags found there cannot satisfy this
        // one's checks.
        checker.tagStack.clear();
        checker.currentHeaderTag = null;
        checker.foundParams.clear();
        checker.foundThrows.clear();
        checker.foundInheritDoc = false;
        checker.foundReturn = false;
        checker.foundDeprecated = false;
        // checker.env is set only for the duration of the scan; the finally block clears it even
        // if the scan throws.
        k9.a_2 docEnv = checker.env = new k9.a_2(comment, path);
        try {
            docEnv.f.p(checker, null);
        } finally {
            checker.env = null;
        }
        if (!hasOtherEntries) {
            int orderNum = checker.options.currentElement.b().ordinal();
            if (orderNum == 10 || orderNum == 11) {
                wc.e_2 method = (wc.e_2) checker.options.currentElement;
                // Type parameters are checked before ordinary parameters.
                checker.checkParamsDocumented(method.getTypeParameters());
                checker.checkParamsDocumented(method.m());
                int returnKind = method.n().b().ordinal();
                // No missing-return report is made for return kinds with ordinal 8 or 9, when
                // @return or inheritDoc was found, or when types.a matches the return type against
                // java.lang.Void.
                if (returnKind != 8 && returnKind != 9 && !checker.foundReturn && !checker.foundInheritDoc && !checker.options.types.a(method.n(), checker.options.javaLangVoid)) {
                    checker.reportMissing("dc.missing.return");
                }
                List list = method.p();
                if (!checker.foundInheritDoc) {
                    for (xc.f_2 type : (List<xc.f_2>) list) {
                        DocLintOptions current = checker.options;
                        // Only thrown types that types.c does not relate to Error or
                        // RuntimeException must appear in foundThrows.
                        boolean checkedException = !current.types.c(type, current.javaLangError) && !current.types.c(type, current.javaLangRuntimeException);
                        if (checkedException && !checker.foundThrows.contains(type)) {
                            checker.reportMissing("dc.missing.throws", type);
                        }
                    }
                }
            }
        }
    }
}
