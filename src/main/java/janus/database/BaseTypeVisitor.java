/*
 * Called back by BaseType.accept; only the CINDA, CINDA200x and EVA kinds have a method.
 */
package janus.database;

/**
 * Dispatch on the kind of a base type.
 */
public interface BaseTypeVisitor {

    void visitCindaBaseType(BaseType type);

    void visitCinda200xBaseType(BaseType type);

    void visitEvaBaseType(BaseType type);
}
