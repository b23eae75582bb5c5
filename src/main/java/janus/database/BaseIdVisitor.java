/*
 * One visit method per base id kind, called back by BaseId.accept; a new kind needs a method here
 * and in every implementation.
 */
package janus.database;

/**
 * Dispatch on the kind of a base id.
 */
public interface BaseIdVisitor {

    void visitCindaBaseId(BaseId id);

    void visitCinda200xBaseId(BaseId id);

    void visitDummyBaseId(BaseId id);

    void visitEXFORBaseId(BaseId id);

    void visitEvaBaseId(BaseId id);

    void visitLocalBaseId(BaseId id);

    void visitSerializedBaseId(BaseId id);

    void visitUnionBaseId(BaseId id);
}
