/*
 * Callbacks that a JanisConnectionType's accept can dispatch to, one for each kind of base, each
 * given the type itself.
 */
package janus.connection;

/**
 * Dispatch on the kind of a connection type.
 */
public interface JanisConnectionTypeVisitor {

    void visitCindaBaseType(JanisConnectionType type);

    void visitCinda200xBaseType(JanisConnectionType type);

    void visitEvaBaseType(JanisConnectionType type);
}
