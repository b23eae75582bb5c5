/*
 * Sends every put to two outputs in turn, first output1 and then output2, while the dictionary
 * provider always comes from output1.
 */
package janus.format;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.db.AbsoluteRefs;

/**
 * A FormatFilterOutput which can send output data to two other outputs.
 */
public class FormatFilterOutputMulticaster
  implements FormatFilterOutput
{
  private FormatFilterOutput output1, output2;


  public FormatFilterOutputMulticaster(FormatFilterOutput o1,
                                       FormatFilterOutput o2)
  {
    output1 = o1;
    output2 = o2;
  }

  public void put(AbsoluteRefs refs, Data   data, FormatRefs outputRefs,
                  Location location)
    throws FormatFilterOutputException
  {
    // If output1 throws, the exception leaves this method, so output2 never gets that data.
    output1.put(refs, data, outputRefs, location);
    output2.put(refs, data, outputRefs, location);
  }

  public ArcDicProvider getDicProvider()
  {
    return output1.getDicProvider();
  }
}
