/*
 * Walks type symbols and tests graph nodes for matching, using one shared `target` field whose
 * type depends on the constructor used. `visitNode` and its two array helpers treat `target` as a
 * visited-set `LookupTable`. `isCompatible` reads it as a `ResolveScope`, and `wrapResource` reads
 * it as `Resources`. Each use casts `target`, so a visitor must be built with the constructor that
 * stores the matching object. Otherwise, for `visitNode`, it must be built with a null `target`
 * (mode 6). The `shouldVisit*` hooks let a subclass prune the walk.
 */
package app.shell;

import android.content.res.Resources;

import binding.ArrayTypeSymbol;
import binding.BoundVisitor;
import binding.IntersectionTypeSymbol;
import binding.ParameterizedTypeSymbol;
import binding.PolyTypeSymbol;
import binding.PrimitiveTypeSymbol;
import binding.RawTypeSymbol;
import binding.ReferenceTypeSymbol;
import binding.Symbol;
import binding.TypeSymbol;
import binding.TypeVariableSymbol;
import binding.WildcardTypeSymbol;
import cache.ResourceRef;
import drawable.ResourceDrawable;
import graph.GraphNode;
import graph.NodeKind;
import lookup.LookupTable;
import match.NodeMatcher;
import nodes.SymbolNode;
import options.LoadOptions;
import resolve.ResolveScope;
import stream.SourceStream;
import text.TextBuffer;
import transcode.ResourceConverter;
import util.ArrayUtil;

import java.io.BufferedInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;

public class NodeVisitor implements ResourceConverter, NodeMatcher {
    /**
     * Holds an `ArrayList`, `TextBuffer`, `ArrayDeque`, `Resources`, `BufferedInputStream`, lazily
     * created `LookupTable` or nothing, depending on construction; each method casts it to the
     * type it expects.
     */
    public Object target;

    public NodeVisitor(int i) {
        // Mode 2 stores a list, 3 an empty text buffer, 6 nothing, and every other value, for
        // example 0 or 5, an `ArrayDeque`.
        switch (i) {
            case 2:
                this.target = new ArrayList();
                return;
            case 3:
                this.target = new TextBuffer("");
                return;
            case 6:
                // mode 6 leaves the target unset
                return;
            default:
                this.target = new ArrayDeque();
                return;
        }
    }

    public NodeVisitor(Resources resources) {
        this.target = resources;
    }

    public NodeVisitor(SourceStream stream) {
        // Wraps the stream in a buffered stream with a 2048-byte buffer.
        this.target = new BufferedInputStream(stream, 2048);
    }

    public static void visitItems(NodeVisitor nodeVisitor, ReferenceTypeSymbol[] types) {
        // A null array is treated as empty, so nothing is visited.
        int length = types == null ? 0 : types.length;
        for (int i = 0; i < length; i++) {
            visitNode(nodeVisitor, types[i]);
        }
    }

    /**
     * Does a depth-first walk over a type and the types it refers to, with a null type ignored.
     * The visited table is created on first use when `target` is null, and is reused by every
     * later call on the same visitor.
     */
    public static void visitNode(NodeVisitor nodeVisitor, TypeSymbol type) {
        if (type == null) {
            return;
        }
        LookupTable visited = (LookupTable) nodeVisitor.target;
        if (visited == null) {
            visited = new LookupTable(3);
            nodeVisitor.target = visited;
        }
        // each type is visited at most once per visitor
        if (visited.get(type) != Boolean.TRUE) {
            visited.put(type, Boolean.TRUE);
            switch (type.kind()) {
                // Kinds 4 and 2052 are handled as reference types: when the hook allows, the
                // superclass and then each super-interface are walked.
                case 4:
                case 2052:
                    ReferenceTypeSymbol referenceType = (ReferenceTypeSymbol) type;
                    if (nodeVisitor.canVisitExpression(referenceType)) {
                        try {
                            visitNode(nodeVisitor, referenceType.superclass());
                        } catch (Throwable e) {
                            throw e;
                        }
                        visitItems(nodeVisitor, referenceType.superInterfaces());
                        return;
                    }
                    break;
                case 68:
                    ArrayTypeSymbol arrayType = (ArrayTypeSymbol) type;
                    if (nodeVisitor.shouldVisitBody(arrayType)) {
                        visitNode(nodeVisitor, arrayType.elementType);
                        break;
                    }
                    break;
                // The cast is the only work here, and it fails with `ClassCastException` if a
                // symbol with this kind is not of the cast type.
                case 132:
                    PrimitiveTypeSymbol primitiveType = (PrimitiveTypeSymbol) type;
                    break;
                case 260:
                    ParameterizedTypeSymbol parameterizedType = (ParameterizedTypeSymbol) type;
                    if (nodeVisitor.shouldVisitTarget(parameterizedType)) {
                        visitNode(nodeVisitor, parameterizedType.baseType);
                        visitTypes(nodeVisitor, parameterizedType.typeArguments);
                        break;
                    }
                    break;
                case 516:
                case 8196:
                    WildcardTypeSymbol wildcardType = (WildcardTypeSymbol) type;
                    // Bounds are walked only when the hook allows and `boundKind` is non-zero.
                    // With `boundKind` 0, neither `bound` nor `otherBounds` is visited.
                    if (nodeVisitor.shouldVisitOperands(wildcardType) && wildcardType.boundKind != 0) {
                        visitNode(nodeVisitor, wildcardType.bound);
                        visitTypes(nodeVisitor, wildcardType.otherBounds);
                        break;
                    }
                    break;
                case 1028:
                    // Kind 1028 is handed to `visitSpecial` without a hook check or any recursion
                    // here.
                    nodeVisitor.visitSpecial((RawTypeSymbol) type);
                    break;
                case 4100:
                    TypeVariableSymbol typeVariable = (TypeVariableSymbol) type;
                    if (nodeVisitor.shouldVisitArgs(typeVariable)) {
                        visitNode(nodeVisitor, typeVariable.superclass);
                        visitNode(nodeVisitor, typeVariable.firstBound);
                        visitItems(nodeVisitor, typeVariable.superInterfaces);
                        break;
                    }
                    break;
                case 32772:
                    IntersectionTypeSymbol intersectionType = (IntersectionTypeSymbol) type;
                    // Intersection members are skipped entirely when the visitor is a
                    // `BoundVisitor`.
                    if (!(nodeVisitor instanceof BoundVisitor)) {
                        visitItems(nodeVisitor, intersectionType.intersectingTypes);
                        break;
                    }
                    break;
                case 65540:
                    PolyTypeSymbol polyType = (PolyTypeSymbol) type;
                    break;
                default:
                    // The type has already been recorded as visited when this is thrown, so a
                    // second call with the same type returns silently.
                    throw new InternalError("Unexpected binding type");
            }
        }
    }

    public static void visitTypes(NodeVisitor nodeVisitor, TypeSymbol[] types) {
        // Same loop as `visitItems` but over general type symbols, with a null array treated as
        // empty.
        int length = types == null ? 0 : types.length;
        for (int i = 0; i < length; i++) {
            visitNode(nodeVisitor, types[i]);
        }
    }

    public boolean canVisitExpression(ReferenceTypeSymbol referenceType) {
        throw null;
    }

    @Override
    public final boolean isCompatible(GraphNode first, GraphNode second) {
        if (!(first instanceof SymbolNode) || !(second instanceof SymbolNode)) {
            return false;
        }
        Symbol firstSymbol = ((SymbolNode) first).symbol;
        Symbol secondSymbol = ((SymbolNode) second).symbol;
        if (!(firstSymbol instanceof TypeSymbol) || !(secondSymbol instanceof TypeSymbol)) {
            throw new IllegalArgumentException();
        }
        TypeSymbol firstType = (TypeSymbol) firstSymbol;
        TypeSymbol secondType = (TypeSymbol) secondSymbol;
        if (firstType.isCompatibleWith(null, secondType)) {
            return true;
        }
        TypeSymbol resolved = ((ResolveScope) this.target).environment.resolver.resolve(firstType);
        return resolved != null && resolved.isCompatibleWith(null, secondType);
    }

    @Override
    public final boolean matches(GraphNode first, GraphNode second) {
        // The wildcard test comes before the identity test, so a wildcard node does not match even
        // itself.
        if (first.getKind() == NodeKind.WILDCARD || second.getKind() == NodeKind.WILDCARD) {
            return false;
        }
        if (first == second) {
            return true;
        }
        if (first instanceof SymbolNode && (second instanceof SymbolNode)) {
            Symbol firstSymbol = ((SymbolNode) first).symbol;
            Symbol secondSymbol = ((SymbolNode) second).symbol;
            if (firstSymbol == secondSymbol) {
                return true;
            }
            // Two distinct type symbols match when `sameType` holds, or failing that when
            // `ArrayUtil.equal` holds for their `key(true)` values.
            if ((firstSymbol instanceof TypeSymbol) && (secondSymbol instanceof TypeSymbol)) {
                TypeSymbol firstType = (TypeSymbol) firstSymbol;
                TypeSymbol secondType = (TypeSymbol) secondSymbol;
                if (TypeSymbol.sameType(firstType, secondType)) {
                    return true;
                }
                return ArrayUtil.equal(firstType.key(true), secondType.key(true));
            }
        }
        return false;
    }

    public void visitSpecial(RawTypeSymbol rawType) {
        throw null;
    }

    @Override
    public final ResourceRef wrapResource(ResourceRef resource, LoadOptions options) {
        // The cast runs before the null check, so `target` must be `Resources` or null even when
        // `resource` is null.
        Resources resources = (Resources) this.target;
        if (resource == null) {
            return null;
        }
        return new ResourceDrawable(resources, resource);
    }

    /**
     * Each `shouldVisit*` hook returns true here, so the walk descends into every kind unless a
     * subclass overrides the hook.
     */
    public boolean shouldVisitArgs(TypeVariableSymbol typeVariable) {
        return true;
    }

    public boolean shouldVisitBody(ArrayTypeSymbol arrayType) {
        return true;
    }

    public boolean shouldVisitOperands(WildcardTypeSymbol wildcardType) {
        return true;
    }

    public boolean shouldVisitTarget(ParameterizedTypeSymbol parameterizedType) {
        return true;
    }
}
