/*
 * Fans each report out to two loggers with the same arguments, always logger1 first and then
 * logger2.
 */
package janus.format;

/**
 * A FormatFilterLogger which sends every log to two other loggers.
 */
public class FormatFilterLoggerMulticaster implements FormatFilterLogger
{
  /**
   * Both loggers are required: a null one makes every call throw a NullPointerException. If
   * logger1 throws, logger2 isn't reached for that report.
   */
  private FormatFilterLogger logger1, logger2;

  public FormatFilterLoggerMulticaster(FormatFilterLogger l1, FormatFilterLogger l2)
  {
    logger1 = l1;
    logger2 = l2;
  }

  public void exception(Throwable t, FormatRefs refs, Position position)
  {
    logger1.exception(t, refs, position);
    logger2.exception(t, refs, position);
  }

  public void warning(String warning, FormatRefs refs, Position position)
  {
    logger1.warning(warning, refs, position);
    logger2.warning(warning, refs, position);
  }

  public void error(String error, FormatRefs refs, Position position)
  {
    logger1.error(error, refs, position);
    logger2.error(error, refs, position);
  }
}
