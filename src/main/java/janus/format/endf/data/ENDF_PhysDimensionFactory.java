/*
 * Static factory that turns a data key and a unit into a PhysDimension, with the display name and
 * symbol read from a resource bundle. It is never instantiated and keeps no state besides its
 * logger.
 */
package janus.format.endf.data;

import janus.data.PhysDimension;
import janus.math.units.Unit;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Builds the PhysDimension of an ENDF data from the ENDF_Strings resource bundle.
 */
public class ENDF_PhysDimensionFactory {

    private static final Logger logger = Logger.getLogger(ENDF_PhysDimensionFactory.class);

    private ENDF_PhysDimensionFactory() {
    }

    /**
     * Looks up key + ".name" and key + ".symbol". If either is missing, the error is logged and
     * the key is used as both name and symbol.
     */
    public static PhysDimension get(String key, Unit u) {
        try {
            // The bundle is fetched on every call. A missing bundle throws the same
            // MissingResourceException as a missing key, so it also ends in the key fallback.
            ResourceBundle bundle = ResourceBundle.getBundle("janus.format.endf.data.ENDF_Strings");
            String name = bundle.getString(key + ".name");
            // If the name is found but the symbol is missing, the name read on the line before is
            // discarded and both fall back to the key.
            String symbol = bundle.getString(key + ".symbol");
            return new PhysDimension(name, symbol, u);
        } catch (MissingResourceException e) {
            logger.error(e);
            return new PhysDimension(key, key, u);
        }
    }
}
