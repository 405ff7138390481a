/*
 * Parses doclint-style arguments into a fresh DocLintOptions. It then attaches the task's trees,
 * elements and types and builds a DocChecker and a DocCommentVisitor over those same options. A
 * DeferredDiagnosticQueue registered on the task runs the visitor later, as task events arrive.
 * AbstractDocVisitor calls checkComment on each declaration kind it handles and scans only units
 * whose package passes the include and exclude patterns. isValidOption vets a single argument
 * without building any state, whereas a throws IllegalArgumentException on any argument it cannot
 * use.
 */
package app.lint.doc;

import j9.d0_2;
import j9.g1_2;
import j9.i0_2;
import j9.k0_2;
import j9.m_2;
import j9.o0_2;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

import k9.k_2;
import k9.l_2;

import y9.e0_2;

public final class DocLintPlugin implements k9.e_2 {
    public DocLintOptions options;
    public DocChecker checker;

    @Override // k9.e_2
    public final void getName() {
    }

    /**
     * The base scanner whose handlers call the subclass's checkComment for each handled tree kind,
     * with Void as both argument and result.
     */
    public abstract static class AbstractDocVisitor extends k_2<Void, Void> {
        public final DocLintOptions options;

        public AbstractDocVisitor(DocLintOptions options) {
            this.options = options;
        }

        @Override
        public final Object W(i0_2 tree, Object obj) {
            Void arg = (Void) obj;
            tree.getName();
            checkComment();
            return null;
        }

        /**
         * Checks this declaration, then continues into its children through super.
         */
        @Override
        public final Object l(g1_2 tree, Object obj) {
            Void arg = (Void) obj;
            tree.getName();
            checkComment();
            return (Void) super.l(tree, arg);
        }

        @Override
        public final Object w(j9.l_2 tree, Object obj) {
            Void arg = (Void) obj;
            tree.d();
            checkComment();
            return (Void) super.w(tree, arg);
        }

        @Override
        public final Object M(o0_2 tree, Object obj) {
            // The same pattern applies to these two kinds: check first, then descend.
            Void arg = (Void) obj;
            checkComment();
            return (Void) super.M(tree, arg);
        }

        @Override
        public final Object Z(k0_2 tree, Object obj) {
            Void arg = (Void) obj;
            checkComment();
            return (Void) super.Z(tree, arg);
        }

        // scans only units whose package passes the include and exclude patterns
        @Override
        public final Object j(m_2 unit, Object obj) {
            Void arg = (Void) obj;
            DocLintOptions docLintOptions = this.options;
            boolean included;
            // A null include set admits every unit. An empty include set admits every unit not
            // matched by an exclude pattern.
            if (docLintOptions.include == null) {
                included = true;
            } else {
                String string;
                if (unit.e() == null) {
                    // A unit with no package is matched as the empty string.
                    string = "";
                } else {
                    string = unit.e().toString();
                }
                included = true;
                if (!docLintOptions.include.isEmpty()) {
                    included = false;
                    for (Object pattern : docLintOptions.include) {
                        if (((Pattern) pattern).matcher(string).matches()) {
                            included = true;
                            break;
                        }
                    }
                }
                // Exclusion wins. For example, a package matched by both an include and an exclude
                // pattern is skipped.
                if (included) {
                    for (Object pattern2 : docLintOptions.exclude) {
                        if (((Pattern) pattern2).matcher(string).matches()) {
                            included = false;
                            break;
                        }
                    }
                }
            }
            if (included) {
                return (Void) super.j(unit, arg);
            }
            return null;
        }

        @Override
        public final Object T(j9.h tree, Object obj) {
            // Returns without descending, so these trees and their contents are never checked.
            Void arg = (Void) obj;
            return null;
        }

        @Override
        public final Object a0(d0_2 tree, Object obj) {
            Void arg = (Void) obj;
            return null;
        }

        public abstract void checkComment();
    }

    public static boolean isValidOption(String arg) {
        if (arg.equals("-Xmsgs")) {
            return true;
        }
        if (arg.startsWith("-Xmsgs:")) {
            // Index 7 skips the seven characters of "-Xmsgs:", leaving the comma-separated list.
            for (String part : arg.substring(7).split(",")) {
                String option = j1.a_2.Z0(part.trim());
                boolean valid;
                if (option.equals("none") || option.equals("stats")) {
                    valid = true;
                } else {
                    // 1 when a leading "-" must be skipped, 0 otherwise. The group runs from there
                    // to the slash, or to the end when there is no slash.
                    int pkgsIndex = option.startsWith("-") ? 1 : 0;
                    int slashIndex = option.indexOf("/");
                    String group = option.substring(pkgsIndex, slashIndex != -1 ? slashIndex : option.length());
                    // "all" is accepted only without a leading "-". A part like "-all" must
                    // instead match one of the group names, each passed through Z0.
                    boolean groupValid = pkgsIndex == 0 && group.equals("all");
                    if (!groupValid) {
                        int[] groups = s.EnumInts.values(5);
                        for (int i = 0; i < groups.length; i++) {
                            if (group.equals(j1.a_2.Z0(androidx.activity.b_2.n(groups[i])))) {
                                groupValid = true;
                                break;
                            }
                        }
                    }
                    if (!groupValid) {
                        valid = false;
                    } else if (slashIndex != -1) {
                        // The text after the slash must equal Z0 of some AccessKind name; any part
                        // that fails rejects the whole argument.
                        String level = option.substring(slashIndex + 1);
                        DocLintOptions.AccessKind[] kinds = DocLintOptions.AccessKind.values();
                        valid = false;
                        for (int i = 0; i < kinds.length; i++) {
                            if (level.equals(j1.a_2.Z0(kinds[i].name()))) {
                                valid = true;
                                break;
                            }
                        }
                    } else {
                        valid = true;
                    }
                }
                if (!valid) {
                    return false;
                }
            }
            return true;
        }
        if (arg.startsWith("-XcheckPackage:")) {
            for (String pkg : arg.substring(arg.indexOf(":") + 1).split(",")) {
                if (pkg.startsWith("-")) {
                    pkg = pkg.substring(1);
                }
                // Empty entries, such as the one left after a trailing comma, pass; other entries,
                // with any leading "-" stripped, must pass e0_2.a.
                if (!pkg.isEmpty() && !e0_2.a(pkg)) {
                    return false;
                }
            }
            return true;
        }
        // Any argument not starting with the three recognised prefixes is rejected.
        return false;
    }

    @Override // k9.e_2
    public final void a(k9.d task, String... args) {
        char lastChar;
        CodeEditorListener version;
        DocLintOptions docLintOptions = new DocLintOptions();
        this.options = docLintOptions;
        int length = args.length;
        int i = 0;
        // Arguments are applied in order. Each -Xmsgs form calls setOptions again, and a later
        // -XcustomTags or -XcheckPackage replaces the sets built by an earlier one.
        while (i < length) {
            String arg = args[i];
            i++;
            if (arg.equals("-Xmsgs")) {
                docLintOptions.messages.setOptions(null);
            } else if (arg.startsWith("-Xmsgs:")) {
                String msg = arg.substring(arg.indexOf(":") + 1);
                docLintOptions.messages.setOptions(msg);
            } else if (arg.matches("-XimplicitHeaders:[1-6]")) {
                // The regex guarantees exactly one digit from 1 to 6 at the end. For example,
                // "-XimplicitHeaders:3" stores 3.
                lastChar = arg.charAt(arg.length() - 1);
                docLintOptions.implicitHeaders = Character.digit(lastChar, 10);
            } else if (arg.startsWith("-XcustomTags:")) {
                String tags = arg.substring(arg.indexOf(":") + 1);
                docLintOptions.customTags = new LinkedHashSet();
                for (String tag : tags.split(",")) {
                    if (!tag.isEmpty()) {
                        docLintOptions.customTags.add(tag);
                    }
                }
            } else if (arg.startsWith("-XhtmlVersion:")) {
                String value = arg.substring(arg.indexOf(":") + 1);
                switch (value) {
                    case "html4":
                        version = CodeEditorListener.HTML4;
                        break;
                    case "html5":
                        version = CodeEditorListener.HTML5;
                        break;
                    default:
                        version = null;
                        break;
                }
                // Any value other than html4 or html5 aborts with that value as the message.
                if (version == null) {
                    throw new IllegalArgumentException(value);
                }
                docLintOptions.htmlVersion = version;
            } else {
                if (!arg.startsWith("-XcheckPackage:")) {
                    // An argument not matched by any branch above aborts the whole setup.
                    throw new IllegalArgumentException(arg);
                }
                String patterns = arg.substring(arg.indexOf(":") + 1);
                // Entries prefixed with "-" go to the exclude set and the rest to the include set;
                // empty entries are skipped.
                HashSet include = new HashSet();
                docLintOptions.include = include;
                docLintOptions.exclude = new HashSet();
                String[] parts = patterns.split(",");
                int length2 = parts.length;
                for (int i2 = 0; i2 < length2; i2++) {
                    String pkg = parts[i2];
                    boolean exclude = false;
                    if (pkg.startsWith("-")) {
                        pkg = pkg.substring(1);
                        exclude = true;
                    }
                    if (!pkg.isEmpty()) {
                        String patStr = e0_2.b(pkg);
                        Pattern pattern = patStr == ".*" ? e0_2.a : Pattern.compile(patStr);
                        HashSet hashSet = exclude ? docLintOptions.exclude : docLintOptions.include;
                        hashSet.add(pattern);
                    }
                }
            }
        }
        DocLintOptions docLintOptions2 = this.options;
        // The task's trees, elements and types go onto the options before the checker and visitor
        // are built, because both read them from that shared object.
        k9.c_2 trees = (k9.c_2) l_2.b(task);
        s9.d elements = task.c();
        s9.e_2 types = task.d();
        docLintOptions2.trees = trees;
        docLintOptions2.elements = elements;
        docLintOptions2.types = types;
        this.checker = new DocChecker(this.options);
        DocCommentVisitor visitor = new DocCommentVisitor(this, this.options);
        DeferredDiagnosticQueue taskListener = new DeferredDiagnosticQueue(visitor);
        task.a(taskListener);
    }
}
