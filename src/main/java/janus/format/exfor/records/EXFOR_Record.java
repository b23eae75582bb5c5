/*
 * Common base type of parsed records; it holds no state of its own.
 */
package janus.format.exfor.records;

/**
 * One EXFOR record (an 80-column line) once parsed.
 */
public abstract class EXFOR_Record {

    public EXFOR_Record() {
    }
}
