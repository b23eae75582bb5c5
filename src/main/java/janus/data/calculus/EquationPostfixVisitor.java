/*
 * Gives the equation visitors a shared way to turn an operand's RelativesRefs into a Function. The
 * refs are made absolute against the anchor, looked up through the read connections, and must
 * designate a DataFunction, whose function is returned. Subclasses implement the visit methods,
 * and every failure reaches them as a NodeVisitorException.
 */
package janus.data.calculus;

import janus.connection.pool.JanisReadConnections;
import janus.data.DataFunction;
import janus.data.Function;
import janus.db.AbsoluteRefs;
import janus.db.JanisNode;
import janus.db.RelativesRefs;

/**
 * Base of the equation visitors: resolves the operands (refs relative to an anchor) to the
 * functions of the data they designate.
 */
public abstract class EquationPostfixVisitor implements EquationCompiler.NodeVisitor
{
	protected JanisReadConnections rConnections;
	protected AbsoluteRefs anchorAbsoluteRefs;

	public EquationPostfixVisitor(JanisReadConnections rConnections, AbsoluteRefs anchorAbsoluteRefs)
	{
		this.rConnections = rConnections;
		this.anchorAbsoluteRefs = anchorAbsoluteRefs;
	}

	/**
	 * @return the function of the data the refs designate, relative to the anchor
	 * @throws EquationCompiler.NodeVisitorException if it cannot be reached or is not a function
	 */
	protected Function findFunction(RelativesRefs relRefs) throws EquationCompiler.NodeVisitorException
	{
		// Without connections nothing can be looked up; resolvers that supply functions another
		// way override this method.
		if (rConnections == null)
			throw new EquationCompiler.NodeVisitorException("No connections to resolve [" + relRefs + "]");
		try
		{
			AbsoluteRefs refs = relRefs.computeAbsoluteRefs(anchorAbsoluteRefs);
			JanisNode node = rConnections.getJanisNode(refs);
			if (!(node instanceof DataFunction))
				throw new EquationCompiler.NodeVisitorException("[" + refs + "] is not a function");
			return ((DataFunction) node).getFunction();
		}
		catch (EquationCompiler.NodeVisitorException e)
		{
			// A NodeVisitorException thrown inside the try is rethrown as is, so the general catch
			// below does not wrap it a second time.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure during lookup is wrapped, and the original stays available through
			// getNested.
			throw new EquationCompiler.NodeVisitorException(e);
		}
	}
}
