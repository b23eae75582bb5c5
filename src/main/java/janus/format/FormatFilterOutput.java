package janus.format;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.db.AbsoluteRefs;

/**
 *  Interface of all Format Filter Output.
 */
public interface FormatFilterOutput
{

  /**
   * Write data object.
   * This method is originally design to write data obtained by parsing.
   * @param refs addressing parameters to use
   * @param data new datas to write
   * @param outputRefs where writen data will be (use to extract useful values
   *     about reaction and materials)
   * @param location io info copied from input location tracking
   */
   public  void put(AbsoluteRefs refs, Data   data, FormatRefs outputRefs,
                   Location location)
    throws FormatFilterOutputException;

   /**
    * Return a dictionary provider.
    * This provider be used to convert data comming from outside world.
    */
   ArcDicProvider getDicProvider();
 
}
