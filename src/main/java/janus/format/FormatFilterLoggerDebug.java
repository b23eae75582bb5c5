/*
 * Sends every report to a log4j logger of this class: exceptions and errors at error level,
 * warnings at warn level, each prefixed with the references and the position.
 */
package janus.format;

import org.apache.log4j.Logger;

/**
 * Logger writing to log4j only, for parses made outside an import.
 */
public class FormatFilterLoggerDebug implements FormatFilterLogger
{
  private static final Logger logger = Logger.getLogger(FormatFilterLoggerDebug.class);

  public FormatFilterLoggerDebug()
  {
  }

  public void exception(Throwable t, FormatRefs refs, Position position)
  {
    // The throwable is handed to log4j as well, so its stack trace is logged under the prefix.
    logger.error(refs + " " + position, t);
  }

  public void warning(String warning, FormatRefs refs, Position position)
  {
    logger.warn(refs + " " + position + " : " + warning);
  }

  public void error(String error, FormatRefs refs, Position position)
  {
    logger.error(refs + " " + position + " : " + error);
  }
}
