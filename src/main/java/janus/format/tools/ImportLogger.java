package janus.format.tools;

import janus.format.FormatFilterLogger;
import janus.format.FormatFilterStatistics;

/**
 * The log of an import: warnings, errors and exceptions of the filters, and their statistics.
 */
public abstract class ImportLogger implements FormatFilterLogger, FormatFilterStatistics {

    /** An exception that has no format refs or position (e.g. an I/O error on a file). */
    public abstract void exception(Throwable t);

    /** Ends the log. */
    public abstract void close();
}
