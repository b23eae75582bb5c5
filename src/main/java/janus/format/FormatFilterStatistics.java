package janus.format;

/**
 * Counters kept about the data flowing through the filters.
 */
public interface FormatFilterStatistics
{
  /**
   * Counts one occurrence of label.
   */
  void statistic(String label, FormatRefs refs);

  /**
   * Records v among the values seen for name, keeping the smallest and largest.
   */
  void extrema(String name, double v, FormatRefs refs);

  /**
   * Adds v to the sum named label.
   */
  void sum(String label, int v);
}
