/*
 * Reads an MF3 section in two stages. In the first, records are read up to the SEND, and any
 * record failure is thrown. In the second, the section is built and written, and failures are
 * logged with a null put standing for the section. The HEAD and LISTs go through GENDF_RawSection
 * into a GENDF_Builder2 fed with ctx.groupsData, so MF1 must already have been parsed. The
 * builder's map gives one datablock per temperature, and one dilution node per sigma0 is written
 * from each.
 */
package janus.format.gendf.filters;

import janus.data.Data;
import janus.data.DataId;
import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.gendf.TemperatureId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.gendf.GENDF_Exception;
import janus.format.gendf.GENDF_FilterContext;
import janus.format.gendf.data.GENDF_Builder2;
import janus.format.gendf.data.GENDF_DilutionDatanode;
import janus.format.gendf.data.GENDF_RawSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parses one MF3 section of a GENDF material: HEAD (ZA, AWR, NL, NZ, LRFLAG, NGN) then one LIST
 * per non-empty group (TEMP, 0, NG2, IG2LO, NW, IG; NL*NZ flux values then NL*NZ cross sections)
 * up to the SEND. The section is built into temperature datablocks of dilution nodes; each
 * dilution node is written to the output. A section that can't be built once read is logged and
 * written out empty (null data), as GENDF_MaterialFilter does for a section it can't read.
 */
public class GENDF_MF3Filter {

  public GENDF_MF3Filter() {
  }

  public void parseMT(GENDF_FilterContext ctx, int MT)
    throws IOException, GENDF_Exception, FormatFilterOutputException {
    ctx.currentGENDFRefs.setMF(3);
    ctx.beginMT(MT);
    ENDF_HEAD head;
    List lists = new ArrayList();
    try {
      head = ctx.in.parseHEAD();
      int next = ctx.in.lookAtNextLine();
      // The low three digits of the code are the MT, as GENDF_ZapFilter also uses them. A SEND
      // line has MT 0 and negative codes mark other ends, so either one stops the group records.
      while (next >= 0 && next % 1000 != 0) {
        lists.add(ctx.in.parseLIST());
        next = ctx.in.lookAtNextLine();
      }
      ctx.in.parseSEND();
    } catch (ENDF_Exception e) {
      throw new GENDF_Exception(e);
    }
    // endMT comes before building, so the location covers exactly the lines read, and every put
    // below carries it.
    Location location = ctx.endMT();

    // the section is read up to its SEND: a problem from here on is logged, not thrown
    try {
      // With no group record, GENDF_RawSection could not take a temperature from a first LIST, so
      // this case is reported here with its own message.
      if (lists.isEmpty()) {
        throw new GENDF_Exception("No group record in MF3/MT" + MT);
      }
      GENDF_RawSection rawSection = new GENDF_RawSection(head, lists);
      GENDF_Builder2 builder = new GENDF_Builder2(ctx.groupsData);
      builder.addRawSection(rawSection, MT, ctx.groupsData.getTEMPIN());
      Map result = builder.getResult();
      // NZ from the HEAD sets how many dilutions are looked up in each datablock.
      int NZ = head.getL2();
      for (Iterator it = result.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        TemperatureId temperatureId = (TemperatureId) entry.getKey();
        DataBlock datablock = (DataBlock) entry.getValue();
        // A fresh copy of the context refs is made for each temperature, so the category and
        // datablock set here don't leak into ctx.currentRefs, which the null puts use.
        AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
        refs.setCategoryId(CategoryId.CROSS);
        refs.setDatablockId(temperatureId);
        // Dilutions are keyed by the string of their id, so two sigma0 values whose ids print
        // alike are written only once per temperature.
        Set done = new HashSet();
        for (int iSigma0 = 0; iSigma0 < NZ; iSigma0++) {
          DataId id = new GENDF_DilutionDatanode.Id(ctx.groupsData.getSigma0(iSigma0));
          if (done.add(id.toString())) {
            Data dilution = datablock.getData(new DataId[] { id });
            ctx.output.put(refs, dilution, ctx.currentGENDFRefs, location);
          }
        }
      }
    } catch (GENDF_Exception e) {
      ctx.exception(e);
      ctx.output.put(ctx.currentRefs, null, ctx.currentGENDFRefs, location);
    } catch (FormatFilterOutputException e) {
      throw e; // the output's own failure (a BaseException too) is not the section's
    } catch (BaseException e) {
      ctx.exception(new GENDF_Exception("Can't build MF3/MT" + MT + " : " + e.getMessage()));
      ctx.output.put(ctx.currentRefs, null, ctx.currentGENDFRefs, location);
    }
  }
}
