package janus.view;

/**
 * Anything the viewers can render (plot, table, text...).
 */
public interface Producer {
}
