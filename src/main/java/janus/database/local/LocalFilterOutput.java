/*
 * Writes imported data into the local database by sending each record to one of five per-format
 * writers that share the same connection and log directory. putImpl picks the writer from the
 * runtime type of the format references. close and commit run each writer's own step before the
 * superclass step, while rollback reaches only the writers.
 */
package janus.database.local;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.database.BaseException;
import janus.database.local.endf.ENDFFilterOutput;
import janus.database.local.exfor.EXFORFilterOutput;
import janus.database.local.gendf.GENDFFilterOutput;
import janus.database.local.nubase.NUBASEFilterOutput;
import janus.database.local.x4c.X4CFilterOutput;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.ENDF_Refs;
import janus.format.exfor.EXFOR_Refs;
import janus.format.gendf.GENDF_Refs;
import janus.format.inter.INTER_Refs;
import janus.format.nubase.NUBASE_Refs;
import janus.format.x4c.X4C_Refs;

import java.io.File;

public class LocalFilterOutput extends AbstractLocalFilterOutput
{
    private ENDFFilterOutput endfFilterOutput;
    private X4CFilterOutput x4cFilterOutput;
    private NUBASEFilterOutput nubaseFilterOutput;
    private GENDFFilterOutput gendfFilterOutput;
    private EXFORFilterOutput exforFilterOutput;

    
    public LocalFilterOutput(final LocalConnection connection, final File logDirectory) throws BaseException
    {
        super(connection, logDirectory);
        
        // All five writers are created on every construction, whether or not the database already
        // has tables for their format.
        endfFilterOutput=new ENDFFilterOutput(connection, logDirectory);
        x4cFilterOutput=new X4CFilterOutput(connection, logDirectory);
        nubaseFilterOutput=new NUBASEFilterOutput(connection, logDirectory);
        gendfFilterOutput=new GENDFFilterOutput(connection, logDirectory);
        exforFilterOutput=new EXFORFilterOutput(connection, logDirectory);
    }

    public void close() throws BaseException
    {
        // Each writer's close step runs before super.close(). An exception from one writer skips
        // the remaining writers and the superclass step.
        endfFilterOutput.doCloseOperations();
        nubaseFilterOutput.doCloseOperations();
        x4cFilterOutput.doCloseOperations();
        gendfFilterOutput.doCloseOperations();
        exforFilterOutput.doCloseOperations();
        super.close();
    }
    
    public void commit() throws BaseException
    {
        // Uses the same order as close: ENDF, NUBASE, X4C, GENDF, EXFOR, then the superclass
        // commit. A failing writer stops the sequence before super.commit().
        endfFilterOutput.doCommitOperations();
        nubaseFilterOutput.doCommitOperations();
        x4cFilterOutput.doCommitOperations();
        gendfFilterOutput.doCommitOperations();
        exforFilterOutput.doCommitOperations();
        super.commit();
    }
    
    /**
     * Unlike close and commit, rollback makes no superclass call.
     */
    public void rollback() throws BaseException
    {
        endfFilterOutput.rollback();
        nubaseFilterOutput.rollback();
        x4cFilterOutput.rollback();
        gendfFilterOutput.rollback();
        exforFilterOutput.rollback();
    }
    
    public void putImpl(final AbsoluteRefs refs, final Data data, final FormatRefs formatRefs, final Location location) throws FormatFilterOutputException
    {
        // INTER references are stored by the ENDF writer, so both reference types share one
        // destination.
        if ((formatRefs instanceof ENDF_Refs) || (formatRefs instanceof INTER_Refs))
        {
            endfFilterOutput.putImpl(refs,data,formatRefs,location);
        }
        else if (formatRefs instanceof X4C_Refs)
        {
            x4cFilterOutput.putImpl(refs,data,formatRefs,location);
        }
        else if (formatRefs instanceof NUBASE_Refs)
        {
            nubaseFilterOutput.putImpl(refs,data,formatRefs,location);
        }
        else if (formatRefs instanceof GENDF_Refs)
        {
            gendfFilterOutput.putImpl(refs,data,formatRefs,location);
        }
        else if (formatRefs instanceof EXFOR_Refs)
        {
            exforFilterOutput.putImpl(refs,data,formatRefs,location);
        }
        else
        {
            // Any other reference type is rejected rather than silently dropped.
            throw new FormatFilterOutputException("Can't handle "+formatRefs.getClass());
        }
    }

    public ArcDicProvider getDicProvider()
    {
        // The dictionary provider comes from the EXFOR writer alone.
        return exforFilterOutput.getDicProvider();
    }
}
