package tree;

/**
 * Visitor with one method per node type. R is the result type and P is the extra argument.
 */
public interface NodeVisitor<R, P> {
    /**
     * Methods returning void take a plain Object, not P. Visits of these node types give the
     * caller no R back.
     */
    void visitProcessingInstruction(ProcessingInstruction processingInstruction, Object o);

    R visitStartTag(StartTag startTag, P o);

    R visitEntityReference(EntityReference entityReference, P o);

    void visitNotation(Notation notation, Object o);

    void visitAttribute(Attribute attribute, Object o);

    R visitComment(Comment comment, P o);

    R visitLabel(Label label, P o);

    R visitDeclaration(Declaration declaration, P o);

    R visitWhitespace(Whitespace whitespace, P o);

    R visitEntity(Entity entity, P o);

    void visitFragment(Fragment2 fragment2, Object o);

    R visitCData(CData cData, P o);

    R visitNamespace(Namespace namespace, P o);

    void visitBlock(Block block, Object o);

    R visitMacro(Macro macro, P o);

    R visitText(Text text, P o);

    R visitDocument(Document document, P o);

    void visitCharData(CharData charData, Object o);

    void visitInclude(Include include, Object o);

    R visitStyle(Style style, P o);

    R visitEndTag(EndTag endTag, P o);

    void visitElement(Element element, Object o);

    void visitScript(Script script, Object o);

    R visitImport(Import anImport, P o);

    R visitDoctype(Doctype doctype, P o);

    void visitNamespaceAttribute(NamespaceAttribute namespaceAttribute, Object o);

    R visitOption(Option option, P o);

    R visitDirective(Directive directive, P o);

    void visitNamed(Named named, Object o);

    R visitVariable(Variable variable, P o);

    R visitScope(Scope scope, P o);

    void visitPragma(Pragma pragma, Object o);

    R visitRoot(Root root, P o);

    R visitAnnotation(Annotation annotation, P o);



}
