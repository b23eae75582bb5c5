/*
 * Three kinds of report (exception, warning, error), each tagged with the format references and
 * the file position where it arose.
 */
package janus.format;

/**
 * Receives the problems met by the filters, with where they were met.
 */
public interface FormatFilterLogger
{
  void exception(Throwable t, FormatRefs refs, Position position);

  void warning(String warning, FormatRefs refs, Position position);

  void error(String error, FormatRefs refs, Position position);
}
