package janus.format;

import janus.database.MaterialId;
import janus.db.AbsoluteRefs;

/**************************************************************************/
/**
 * FormatFilterContext.java
 *
 * Shared state of a chain of format filters.
 */

public abstract class FormatFilterContext
{

  /**
   * Contains all logs recorded by the filters.
   * logger know the owner of the logs and their position in the input stream
   */
  public FormatFilterLogger logger;

  /**
   * Exact Refs of the files currently processed (only one of them can differ).
   */
  public AbsoluteRefs currentRefs;

  /**
   * Where data are written.
   */
  public FormatFilterOutput output;

  /**
   * Tool box to compute and record statistics about the flow of data filters.
   * Can also be set to null if no statistics watch has to be done.
   */
  public FormatFilterStatistics statistics = null;

  /**
   * A container for all listeners which may be notified about what's going on
   * in filters chain.
   * Can be null if no listener is registered.
   */
  protected FormatFilterNotification notification = null;

  /**
   * Unset "logger", "output" and "statistics" (set them to null).
   * These members may be set later on.
   * Set "currentRefs" by a new and empty "AbsoluteRefs"
   */
  public FormatFilterContext()
  {
    // logger is left null here, but exception() and warning() call it without a null check, so it
    // must be set before either is called.
    logger = null;
    output = null;

    statistics = null;

    // currentRefs is never null after construction, unlike logger, output and statistics.
    currentRefs = new AbsoluteRefs();
  }

  /**
   * Register a new listener of events
   * (set to null by default).
   */
  public void setNotification(FormatFilterNotification notification)
  {
    // Passing null removes the listeners; endMaterial(), newMaterial() and newMaterialZAUnknown()
    // then do nothing.
    this.notification = notification;
  }

  /**
   * Propagate the end of material signal among listener.
   */
  public void endMaterial()
  {
    // dispatch signal "end of material".
    if (notification != null)
      notification.endMaterial();
  }

  /**
   * Make an exception log which will be kept in this context.
   */
  public void exception(Throwable t)
  {
    // Refs and stream position are asked of the subclass at the moment of the call, so the log
    // records where parsing stands now.
    logger.exception(t, getCurrentFormatRefs(),
                     getCurrentFormatStreamPosition());
  }

  /**
   * Just pass to statistics object.
   * @see janus.format.FormatFilterStatistics#extrema
   */
  public void extrema(String extremumName, double v)
  {
    // With statistics null, extrema(), statistic() and sum() are silently ignored.
    if (statistics != null)
    {
      statistics.extrema(extremumName, v, getCurrentFormatRefs());
    }
  }

  /**
   * Return the format refs where the filter get compared info.
   * It is used to record exception and anomalies.
   */
  public abstract FormatRefs getCurrentFormatRefs();

  /**
   * Return the stream position of the point where the filter is processing
   * data parsing.
   * It is used to record exception and anomalies.
   */
  public abstract Position getCurrentFormatStreamPosition();

  /**
   * Propagate the new material signal among listener.
   */
  public void newMaterial(MaterialId newMaterialId)
  {
    // dispatch signal "new material"
    if (notification != null)
      notification.newMaterial(newMaterialId);
  }

  /**
   * Propagate the new material (with material-id not (yet) known) signal.
   */
  public void newMaterialZAUnknown()
  {
    // dispatch signal "new material with ZA unknown"
    if (notification != null)
      notification.newMaterialZAUnknown();
  }

  /**
   * Just pass to statistics object.
   * @see janus.format.FormatFilterStatistics#statistic
   */
  public void statistic(String label)
  {
    if (statistics != null)
    {
      statistics.statistic(label, getCurrentFormatRefs());
    }
  }

  /**
   * Just pass to statistics object.
   * @see janus.format.FormatFilterStatistics#sum
   */
  public void sum(String label, int v)
  {
    if (statistics != null)
    {
      // Unlike extrema() and statistic(), sum() passes no format refs.
      statistics.sum(label, v);
    }
  }

  /**
   * Signal the start of a new work/subwork (X4C); nothing to do by default.
   */
  public void newWorkSubwork(String newWorkSubwork)
  {
  }

  /**
   * Make a warning log which will be kept in this context.
   */
  public void warning(String warning)
  {
    // Same precondition as exception(): logger must be set.
    logger.warning(warning, getCurrentFormatRefs(),
                   getCurrentFormatStreamPosition());
  }
}
