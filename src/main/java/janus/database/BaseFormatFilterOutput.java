/*
 * Write side of a base during an import: format filters feed it, then the caller commits or rolls
 * back and closes it, with logs kept under one directory and optional relatives levels forced onto
 * every later refs put.
 */
package janus.database;

import janus.db.RelativesRefs;
import janus.format.FormatFilterOutput;

import java.io.File;

/**
 * Write side of a base, fed by the format filters of an import.
 */
public interface BaseFormatFilterOutput extends FormatFilterOutput {

    void commit() throws BaseException;

    void rollback() throws BaseException;

    void close() throws BaseException;

    /** Directory of the import logs. */
    File getLogPath();

    /** Levels that replace those of every refs put afterwards (null: none). */
    void setOverwriteRelativesRefs(RelativesRefs relativesRefs);
}
