package matchers;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.Range;
import com.pelvimex.lspclient.bean.TextEdit;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.tree.TreeScanner;

import java.util.ArrayList;
import java.util.List;

import app.classes.ClassNameUtils;
import app.classes.ReflectClassManager;
import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.FieldInfo;
import app.model.MethodInfo;
import completion.CompletionApplier;

/**
 * One completion request as the matchers read it: the identifier typed before the cursor and,
 * after a dot, the chain in front of it ("a.b().c" in "a.b().c.na") with the type it resolves to.
 */
final class CompletionQuery {
    static final int KIND_METHOD = 2;
    static final int KIND_CONSTRUCTOR = 4;
    static final int KIND_FIELD = 5;
    static final int KIND_VARIABLE = 6;
    static final int KIND_CLASS = 7;
    static final int KIND_INTERFACE = 8;
    static final int KIND_KEYWORD = 14;

    final JCCompilationUnit unit;
    final int cursor;
    /** The identifier being typed, possibly empty. */
    final String typed;
    /** The text before the typed identifier, up to the start of the prefix. */
    final String before;
    /** The chain in front of ".typed", or null when the identifier is not a member access. */
    final String target;

    /** What the target resolved to: its type, whether it names a class, whether it is an array. */
    ClassDescriptor targetType;
    boolean targetIsClass;
    boolean targetIsArray;

    CompletionQuery(JCCompilationUnit unit, int cursor, String prefix) {
        this.unit = unit;
        this.cursor = cursor;
        int start = prefix.length();
        while (start > 0 && Character.isJavaIdentifierPart(prefix.charAt(start - 1))) {
            start--;
        }
        this.typed = prefix.substring(start);
        this.before = prefix.substring(0, start);
        String head = before.trim();
        this.target = head.endsWith(".") ? chainBefore(head.substring(0, head.length() - 1)) : null;
    }

    boolean isMember() {
        return target != null && !target.isEmpty();
    }

    /** True after "new ", where a class name is expected. */
    boolean afterNew() {
        String head = before.trim();
        return !isMember() && (head.equals("new") || head.endsWith(" new") || head.endsWith("(new")
                || head.endsWith("=new"));
    }

    boolean accepts(String name) {
        return name != null && name.startsWith(typed);
    }

    /** The identifiers and calls chained by dots at the end of text, e.g. "b.c(x).d" of "a = b.c(x).d". */
    static String chainBefore(String text) {
        int i = text.length();
        int depth = 0;
        while (i > 0) {
            char c = text.charAt(i - 1);
            if (c == ')') {
                depth++;
            } else if (c == '(' && depth > 0) {
                depth--;
            } else if (depth == 0 && !Character.isJavaIdentifierPart(c) && c != '.') {
                break;
            }
            i--;
        }
        return text.substring(i).trim();
    }

    /** Splits the chain at its top-level dots; a call keeps its parentheses. */
    static List<String> segments(String chain) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i < chain.length(); i++) {
            char c = chain.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == '.' && depth == 0) {
                parts.add(chain.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(chain.substring(from));
        return parts;
    }

    /**
     * Resolves the target chain: its first part is a variable declared before the cursor, "this",
     * a class (imported, in java.lang, or qualified by its package) and each later part a field or
     * a method of the type before it. Leaves targetType null when a part does not resolve.
     */
    void resolveTarget(ReflectClassManager manager) {
        List<String> parts = segments(target);
        int index = 0;
        String first = parts.get(0);
        ClassDescriptor type = null;
        boolean isClass = false;
        boolean isArray = false;
        JCVariableDecl variable = first.contains("(") ? null : findVariable(first);
        if (variable != null) {
            isArray = variable.vartype instanceof JCTree.JCArrayTypeTree;
            type = isArray ? null : ClassNameUtils.resolveType(unit, variable.vartype, manager);
            index = 1;
        } else if (first.equals("this")) {
            type = enclosingClass(manager);
            index = 1;
        } else {
            // A class name, possibly qualified by its package: "java.util.List".
            String name = "";
            while (index < parts.size() && type == null) {
                name = name.isEmpty() ? parts.get(index) : name + "." + parts.get(index);
                type = manager.findClassByName(ClassNameUtils.resolveFullName(unit, name));
                index++;
            }
            isClass = type != null;
        }
        for (; index < parts.size() && type != null; index++) {
            String part = parts.get(index);
            isClass = false;
            isArray = false;
            int paren = part.indexOf('(');
            type = paren >= 0 ? methodType(type, part.substring(0, paren).trim()) : fieldType(type, part);
        }
        if (index == parts.size()) {
            targetType = type;
            targetIsClass = isClass;
            targetIsArray = isArray && parts.size() == 1;
        }
    }

    /** The last declaration of a variable (local, parameter or field) with this name before the cursor. */
    JCVariableDecl findVariable(String name) {
        JCVariableDecl[] found = new JCVariableDecl[1];
        new TreeScanner() {
            @Override
            public void visitVarDef(JCVariableDecl tree) {
                if (tree.name.contentEquals(name) && TreeInfo.getStartPos(tree) < cursor) {
                    found[0] = tree;
                }
                super.visitVarDef(tree);
            }

            @Override
            public void visitMethodDef(JCTree.JCMethodDecl tree) {
                if (TreeInfo.getStartPos(tree) <= cursor && cursor <= TreeInfo.getEndPos(tree, unit.endPositions)) {
                    super.visitMethodDef(tree);
                }
            }
        }.scan(unit);
        return found[0];
    }

    /** The innermost class declared in the unit around the cursor, as the registry holds it. */
    ClassDescriptor enclosingClass(ReflectClassManager manager) {
        String[] name = new String[1];
        new TreeScanner() {
            @Override
            public void visitClassDef(JCTree.JCClassDecl tree) {
                if (TreeInfo.getStartPos(tree) <= cursor && cursor <= TreeInfo.getEndPos(tree, unit.endPositions)) {
                    name[0] = tree.name.toString();
                }
                super.visitClassDef(tree);
            }
        }.scan(unit);
        if (name[0] == null) {
            return null;
        }
        String packageName = unit.getPackageName() == null ? null : unit.getPackageName().toString();
        return manager.findClassByName(packageName == null ? name[0] : packageName + "." + name[0]);
    }

    static ClassDescriptor fieldType(ClassDescriptor type, String name) {
        for (ClassDescriptor t = type; t instanceof ClassInfo; t = ((ClassInfo) t).superClass) {
            for (FieldInfo field : ((ClassInfo) t).fields) {
                if (field.name.equals(name)) {
                    return field.type;
                }
            }
        }
        return null;
    }

    static ClassDescriptor methodType(ClassDescriptor type, String name) {
        for (ClassDescriptor t = type; t instanceof ClassInfo; t = ((ClassInfo) t).superClass) {
            for (MethodInfo method : ((ClassInfo) t).methods) {
                if (method.name.equals(name)) {
                    return method.returnType;
                }
            }
        }
        return null;
    }

    static String typeNames(List<ClassDescriptor> types) {
        StringBuilder builder = new StringBuilder();
        for (ClassDescriptor type : types) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(type == null ? "Object" : type.getSimpleName());
        }
        return builder.toString();
    }

    /**
     * Adds an item that replaces the typed identifier with label (an LSP-style item, as the
     * language servers' items are).
     */
    void add(ArrayList items, String label, int kind, String detail) {
        CompletionItem item = new CompletionItem();
        item.label = label;
        item.kind = kind;
        item.detail = detail;
        item.insertText = label;
        TextEdit edit = new TextEdit();
        edit.range = new Range(position(cursor - typed.length()), position(cursor));
        edit.newText = label;
        item.textEdit = edit;
        CompletionApplier applier = new CompletionApplier(item);
        applier.typedText = typed;
        items.add(applier);
    }

    Position position(int offset) {
        int line = unit.lineMap.getLineNumber(offset);
        return new Position(line - 1, offset - unit.lineMap.getStartPosition(line));
    }
}
