package janus.database;

import janus.connection.JanisConnectionIdFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Builds a base id from its external form <code>PREFIX:key=value|key=value...</code>, as given
 * to an import, an Ant task or a parameters file.
 * 
 * <p>The prefix (the text before the first ':') picks the id class, whose static
 * <code>buildFromProperties(Properties)</code> reads the pairs. The classes are looked up by
 * name, so a kind of base missing from the build just gives null.
 */
public class BaseIdFactory {
    private static final Logger logger = Logger.getLogger(BaseIdFactory.class);

    /** Prefix, id class. */
    private static final String[][] ID_CLASSES = {
        { "LOCAL", "janus.database.local.LocalBaseId" },
        { "EXFOR", "janus.database.local.exfor.EXFORBaseId" },
        { "CINDA", "janus.database.cinda.CindaBaseId" },
        { "CINDA200X", "janus.database.cinda200x.Cinda200xBaseId" },
        { "EVA", "janus.database.nea.eva.EvaBaseId" },
        { "DUMMY", "janus.database.dummy.DummyBaseId" },
        { "SERIALIZED", "janus.database.serialized.SerializedBaseId" },
        { "UNION", "janus.database.union.UnionBaseId" },
    };

    private BaseIdFactory() {
    }

    public static boolean isKnownPrefix(String prefix) {
        return getIdClassName(prefix) != null;
    }

    private static String getIdClassName(String prefix) {
        for (int i = 0; i < ID_CLASSES.length; i++) {
            if (ID_CLASSES[i][0].equals(prefix))
                return ID_CLASSES[i][1];
        }
        return null;
    }

    /**
     * @return the id, or null when the prefix is unknown, the text is malformed or the id class
     * refuses the settings.
     */
    public static BaseId buildFromString(String externalForm) {
        String className = getIdClassName(JanisConnectionIdFactory.getPrefix(externalForm));
        if (className == null) {
            logger.warn("Unknown base kind in [" + externalForm + "]");
            return null;
        }
        Properties p = JanisConnectionIdFactory.parseProperties(externalForm);
        if (p == null) {
            logger.warn("Malformed base id [" + externalForm + "]");
            return null;
        }
        try {
            Method build = Class.forName(className).getMethod("buildFromProperties", new Class[] { Properties.class });
            return (BaseId) build.invoke(null, new Object[] { p });
        } catch (ClassNotFoundException e) {
            logger.warn("No " + className + " in this build");
        } catch (NoSuchMethodException e) {
            logger.error(className + " has no buildFromProperties(Properties)", e);
        } catch (IllegalAccessException e) {
            logger.error(className + ".buildFromProperties is not accessible", e);
        } catch (InvocationTargetException e) {
            logger.warn("Can't build a base id from [" + externalForm + "]", e.getCause());
        }
        return null;
    }
}
