/*
 * Turns the text form of a base id back into an id object. The prefix before the first ':' is
 * checked against a fixed list, and JanisConnectionIdFactory parses the key=value pairs into
 * Properties. The static builder of the matching id class then reads them. An unknown prefix or
 * malformed text is logged as a warning and answered with null.
 */
package janus.database;

import janus.connection.JanisConnectionIdFactory;
import janus.database.cinda.CindaBaseId;
import janus.database.cinda200x.Cinda200xBaseId;
import janus.database.dummy.DummyBaseId;
import janus.database.local.LocalBaseId;
import janus.database.local.exfor.EXFORBaseId;
import janus.database.nea.eva.EvaBaseId;
import janus.database.serialized.SerializedBaseId;
import janus.database.union.UnionBaseId;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Builds a base id from its external form <code>PREFIX:key=value|key=value...</code>, as given
 * to an import, an Ant task or a parameters file.
 * 
 * <p>The prefix (the text before the first ':') picks the id class, whose static
 * <code>buildFromProperties(Properties)</code> reads the pairs.
 */
public class BaseIdFactory {
    private static final Logger logger = Logger.getLogger(BaseIdFactory.class);

    /**
     * Must list every prefix that buildFromString handles; a prefix listed here but not tested
     * there falls through to UnionBaseId.
     */
    private static final String[] PREFIXES = { "LOCAL", "EXFOR", "CINDA", "CINDA200X", "EVA", "DUMMY",
        "SERIALIZED", "UNION" };

    private BaseIdFactory() {
    }

    /**
     * Exact, case-sensitive match; a null prefix matches nothing, since String.equals(null) is
     * false.
     */
    public static boolean isKnownPrefix(String prefix) {
        for (int i = 0; i < PREFIXES.length; i++) {
            if (PREFIXES[i].equals(prefix))
                return true;
        }
        return false;
    }

    /**
     * @return the id, or null when the prefix is unknown, the text is malformed or the id class
     * refuses the settings.
     */
    public static BaseId buildFromString(String externalForm) {
        String prefix = JanisConnectionIdFactory.getPrefix(externalForm);
        if (!isKnownPrefix(prefix)) {
            logger.warn("Unknown base kind in [" + externalForm + "]");
            return null;
        }
        Properties p = JanisConnectionIdFactory.parseProperties(externalForm);
        if (p == null) {
            logger.warn("Malformed base id [" + externalForm + "]");
            return null;
        }
        // The comparisons are exact, so "CINDA200X" is not caught by the "CINDA" branch.
        if (prefix.equals("LOCAL"))
            return LocalBaseId.buildFromProperties(p);
        if (prefix.equals("EXFOR"))
            return EXFORBaseId.buildFromProperties(p);
        if (prefix.equals("CINDA"))
            return CindaBaseId.buildFromProperties(p);
        if (prefix.equals("CINDA200X"))
            return Cinda200xBaseId.buildFromProperties(p);
        if (prefix.equals("EVA"))
            return EvaBaseId.buildFromProperties(p);
        if (prefix.equals("DUMMY"))
            return DummyBaseId.buildFromProperties(p);
        if (prefix.equals("SERIALIZED"))
            return SerializedBaseId.buildFromProperties(p);
        // Reached only for "UNION", the last entry of PREFIXES, because every other known prefix
        // returned above.
        return UnionBaseId.buildFromProperties(p);
    }
}
