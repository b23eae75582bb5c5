/*
 * Combines up to five per-format bases into one union base that also holds a single local
 * connection. The constructor drops any null format base before handing the list to the union
 * superclass. shutdown closes that connection and rewraps a SQL failure as a LocalBaseException.
 */
package janus.database.local;

import janus.database.Base;
import janus.database.BaseId;
import janus.database.local.endf.ENDFBase;
import janus.database.local.exfor.EXFORBase;
import janus.database.local.gendf.GENDFBase;
import janus.database.local.nubase.NUBASEBase;
import janus.database.local.x4c.X4CBase;
import janus.database.union.UnionBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocalBase extends UnionBase
{
    private LocalConnection sharedConnection;
    
    public LocalBase(final BaseId baseId, final LocalConnection sharedConnection, final ENDFBase endfBase, final X4CBase x4cBase, final NUBASEBase nubaseBase, final GENDFBase gendfBase, final EXFORBase exforBase)
    {
        super(baseId, buildList(endfBase, x4cBase, nubaseBase, gendfBase, exforBase));
        this.sharedConnection = sharedConnection;
    }
    

    /**
     * Keeps argument order and skips nulls. For example, if only b1 and b4 are non-null the result
     * is the two-element list [b1, b4]; if all five are null it is an empty list.
     */
    private static List buildList(final Base b1, final Base b2, final Base b3, final Base b4, final Base b5)
    {
        final List result = new ArrayList();
        if (b1!=null)
        {
            result.add(b1);
        }
        if (b2!=null)
        {
            result.add(b2);
        }
        if (b3!=null)
        {
            result.add(b3);
        }
        if (b4!=null)
        {
            result.add(b4);
        }
        if (b5!=null)
        {
            result.add(b5);
        }
        return result;
    }
    
    @Override
    public void shutdown() throws LocalBaseException
    {
        try
        {
            // Only the connection is closed here; no member base gets a shutdown call of its own.
            sharedConnection.close();
        }
        catch (final SQLException e)
        {
            throw new LocalBaseException("shutdown failed",e);
        }
    }
}
