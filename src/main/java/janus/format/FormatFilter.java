/*
 * A parser contract: parse reads one FormatInputStream and reports data to the output, problems to
 * the logger, counts to the statistics and progress to the notification.
 */
package janus.format;

import java.io.IOException;

/**
 * Parses one stream of a format and writes the data found to an output.
 */
public interface FormatFilter
{
  void parse(FormatInputStream input, FormatFilterOutput output,
             FormatFilterLogger logger, FormatFilterStatistics statistics,
             FormatFilterNotification notification)
    throws IOException, FormatFilterOutputException;

  /**
   * Asks a running parse to stop as soon as possible.
   */
  void stopImport();
}
