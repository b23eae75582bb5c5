/*
 * Builds a PhysDimension for a key by reading key.name and key.symbol from the X4C_Strings
 * resource bundle and attaching the given unit.
 */
package janus.format.x4c.data;

import janus.data.PhysDimension;
import janus.math.units.Unit;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class X4C_PhysDimensionFactory {
    
    private static final Logger logger = Logger.getLogger(X4C_PhysDimensionFactory.class);
    
private X4C_PhysDimensionFactory(){}
public static PhysDimension get(String key, Unit u){
    PhysDimension pd = null;
    String name = null;
    String symbol = null;
    try{
        ResourceBundle bundle = ResourceBundle.getBundle("janus.format.x4c.data.X4C_Strings"); //$NON-NLS-1$
        name = bundle.getString(key + ".name");             //$NON-NLS-1$
        symbol = bundle.getString(key + ".symbol");         //$NON-NLS-1$
        pd = new PhysDimension(name, symbol, u);    
    }
    catch (MissingResourceException e){
        logger.error(e);
        // If the bundle or either entry is missing, the error is logged and the raw key serves as
        // both name and symbol.
        pd = new PhysDimension(key, key, u);        
    }
    return pd;
}
}
