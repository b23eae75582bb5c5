/*
 * Collects the data an ENDF filter emits for one material into a DataBlock. The parser calls put
 * for each decoded item; non-null items are appended with addData, and BaseException is turned
 * into FormatFilterOutputException, the exception the output interface allows.
 */
package janus.database.nea.eva;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;

import org.apache.log4j.Logger;

public class EvaDatablock extends DataBlock
implements FormatFilterOutput {
   private static final Logger logger = Logger.getLogger(EvaDatablock.class);

   public EvaDatablock(DataBlockId newId, EvaMaterial parent) {
      super(newId);
      setParent(parent);
   }

   /**
    * Each call is logged at debug level, including null items, which are then skipped without
    * being added.
    */
   public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
   throws FormatFilterOutputException {
      logger.debug(new StringBuffer().append(refs).append(" -> ").append((data==null)?"<NULL>":data.toString()).toString());
      if (data == null) {
         return;
      }
      try {
         addData(data);
      }
      catch(BaseException e) {
         throw new FormatFilterOutputException(e.toString());
      }
   }

   public ArcDicProvider getDicProvider() {
      return ArcDicResourceProvider.INSTANCE;
   }
}
