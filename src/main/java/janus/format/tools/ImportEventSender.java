/*
 * Relays import progress, messages, warnings and errors to registered listeners as ImportEvent
 * objects, each tagged with a numeric kind. newPhase, beginFile and bytesRead keep a running byte
 * count, so progress positions add up across every file of a phase instead of restarting at each
 * file. newPhase resets that count and so must come before a phase's files. Every event passes
 * through fireEvent, which calls the inherited listeners in turn.
 */
package janus.format.tools;

import janus.database.BaseId;
import janus.database.MaterialId;
import janus.events.JanusEventSender;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatRefs;
import janus.format.Position;

import java.util.Iterator;

/**
 * Emet des ImportEvent a destination des ImportListeners
 */
public class ImportEventSender
extends JanusEventSender
implements FormatFilterNotification, FormatFilterLogger
{
    /**
     * Sum of the last reported counts of files already begun in the current phase; the open file's
     * own count lives in bytesReadCurrentFile.
     */
    private long bytesReadTotal;
    private long bytesReadCurrentFile;
    
    public ImportEventSender(Object sourceParam)
    {
        super(sourceParam);
    }
    
    public void beginFile(String file)
    {
        fireEvent(new ImportEvent(source, 3, file));
        // Folding the previous file's final count into the total before zeroing it makes positions
        // cumulative: if file A last reported 500 bytes, then bytesRead(200) in file B fires
        // position 700.
        bytesReadTotal += bytesReadCurrentFile;
        bytesReadCurrentFile = 0;
    }
    
    public void endFile()
    {
        fireEvent(new ImportEvent(source, 4));
    }
    
    public void bytesRead(long bytes)
    {
        // Replaces rather than adds, since the argument is an offset within the current file, not
        // an increment.
        bytesReadCurrentFile = bytes;
        fireProgressionPosition(bytesReadTotal + bytesReadCurrentFile); 
    }
    
    public void endMaterial()
    {
        fireEvent(new ImportEvent(source, 7));
    }
    
    public void error(String message, FormatRefs refs, Position pos)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(message);
        // The position comes before the refs, each prefixed by " @"; a null part is simply left
        // out.
        if (pos != null) buf.append(" @" + pos.toString());
        if (refs != null) buf.append(" @" + refs.toString());
        
        fireEvent(new ImportEvent(source, 31, buf.toString()));
    }

    public void exception(Throwable e)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(e.getClass().toString());
        // The message is appended only when non-null, so an exception without one yields just its
        // class string.
        if (e.getMessage() != null)
        {
            buf.append(" : ");
            buf.append(e.getMessage());
        }
        fireEvent(new ImportEvent(source, 31, buf.toString()));
    }
    
    public void exception(Throwable e, FormatRefs refs, Position pos)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(e.getClass().toString());
        if (e.getMessage() != null)
        {
            buf.append(" : ");
            buf.append(e.getMessage());
        }
        if (pos != null) buf.append(" @" + pos.toString());
        if (refs != null) buf.append(" @" + refs.toString());
        
        fireEvent(new ImportEvent(source, 31, buf.toString()));
    }
    
    private void fireEvent(ImportEvent ie)
    {
        // Listeners run one after another on the caller's thread while this object's lock is held,
        // so events fired from several threads reach them one at a time.
        synchronized(this)
        {
            Iterator iter = this.listeners.iterator();
            while (iter.hasNext())
            {
                ImportListener importListener = (ImportListener)iter.next();
                importListener.onImportEvent(ie);
            }
        }
    }
    
    public void importEnd(int resultScrict, BaseId baseId)
    {
        fireEvent(new ImportEvent(source, 40, resultScrict, baseId));
    }
    
    // Emet un message simple
    
    public void message(String text)
    {
        fireEvent(new ImportEvent(source, 32, text));
    }
    
    // INDICE DE PROGRESSION
    // -> pas de "fireProgressionStart", la methode "newPhase" joue ce role
    
    public void newMaterial(MaterialId matId)
    {
        fireEvent(new ImportEvent(source, 5, matId));
    }
    
    public void newMaterialZAUnknown()
    {
        fireEvent(new ImportEvent(source, 6));
    }
    
    public void newPart(String partName)
    {
        fireEvent(new ImportEvent(source, 8, partName));
    }
    
    // Utilisé pour informer d'une nouvelle partie/phase 
    // du processus d'importation, ainsi que de son titre
    
    public void newPhase(String phaseTitle)
    {
        // tous ces indicateurs doivent être correctement reinitialisés en entree de phase
        fireEvent(new ImportEvent(source, 1, phaseTitle));
        // Counters are cleared after the phase event fires, so each phase's progress positions
        // start again from zero.
        bytesReadTotal = 0;
        bytesReadCurrentFile = 0;
    }
    
    public void newSubpart(String subpartName)
    {
        fireEvent(new ImportEvent(source, 9, subpartName));
    }
    
    // donne la position courante de la progression
    // du traitement (en octets)
    
    public void fireProgressionPosition(long position)
    {
        fireEvent(new ImportEvent(source, 21, position));
    }

    public void fireProgressionTotal(long totalBytes)
    {
        fireEvent(new ImportEvent(source, 20, totalBytes));
    }
    
    public void fireProgressionEnd()
    {
        fireEvent(new ImportEvent(source, 22));
    }    
    
    public void warning(String message, FormatRefs refs, Position pos)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(message);
        if (pos != null) buf.append(" @" + pos.toString());
        if (refs != null) buf.append(" @" + refs.toString());
        
        fireEvent(new ImportEvent(source, 30, buf.toString()));
    }
}
