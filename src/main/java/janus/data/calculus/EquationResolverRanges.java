/*
 * Walks a compiled equation as a postfix visitor and, for every function reached through a
 * RelativesRefs node, records each of its variables' definition ranges twice: narrowed by
 * intersection and widened by union across all references. Arithmetic and trigonometric node
 * visits do nothing, while the generic BinaryOperation, UnaryOperation and Node overloads throw,
 * so only concrete node types may reach this visitor. After the walk, callers compare the two maps
 * per variable to learn whether the referenced functions disagree about where a variable is
 * defined.
 */
package janus.data.calculus;

import janus.connection.pool.JanisReadConnections;
import janus.data.Function;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class EquationResolverRanges extends EquationPostfixVisitor {

	private static final Logger logger = Logger.getLogger(EquationResolverRanges.class);

	/**
	 * Intersection of every range seen per variable; also the source of getVariables' key set.
	 */
	private Map interRanges;

	/**
	 * Union of every range seen per variable; putNewDefinitionRange writes a key here whenever it
	 * writes one to interRanges, so the two maps share their keys.
	 */
	private Map unionRanges;

	public EquationResolverRanges(JanisReadConnections rConnections, AbsoluteRefs anchorAbsoluteRefs) {
		super(rConnections, anchorAbsoluteRefs);
		interRanges = new HashMap();
		unionRanges = new HashMap();
	}

	/**
	 * Stops at the first variable whose two ranges are unequal; returns false when no reference
	 * has been visited yet, because the variable set is then empty.
	 */
	public boolean doesAnyInterAndUnionRangesDiffers() {
		for (Iterator it = getVariables().iterator(); it.hasNext();) {
			Variable v = (Variable) it.next();
			if (doesInterAndUnionRangesDiffersForVariable(v)) {
				return true;
			}
		}
		return false;
	}

	public boolean doesInterAndUnionRangesDiffersForVariable(Variable v) {
		logger.debug("doesInterAndUnionRangesDiffersForVariable(" + v.getSymbol() + ")");
		DoubleRange inter = (DoubleRange) interRanges.get(v);
		DoubleRange union = (DoubleRange) unionRanges.get(v);
		logger.debug("  inter=" + inter);
		logger.debug("  union=" + union);
		// Both lookups assume v was recorded by a visited reference; the comparison relies on
		// DoubleRange.equals.
		return !inter.equals(union);
	}

	public janus.math.DoubleRange getInterRangeForVariable(Variable v) {
		return (DoubleRange) interRanges.get(v);
	}

	public Map getInterRanges() {
		return interRanges;
	}

	public janus.math.DoubleRange getUnionRangeForVariable(Variable v) {
		return (DoubleRange) unionRanges.get(v);
	}

	public Map getUnionRanges() {
		return unionRanges;
	}

	public SortedSet getVariables() {
		// A fresh TreeSet copy ordered by Variable's natural ordering, so callers can iterate
		// while the maps keep changing.
		return new TreeSet(interRanges.keySet());
	}

	/**
	 * Example: [0,10] followed by [5,20] stores [0,10].intersection([5,20]) in interRanges and the
	 * union of a default DoubleRange, [0,10] and [5,20] in unionRanges.
	 */
	private void putNewDefinitionRange(Variable v, DoubleRange r) {
		if (interRanges.containsKey(v)) {
			DoubleRange interDr = (DoubleRange) interRanges.get(v);
			DoubleRange newDr = interDr.intersection(r);
			interRanges.put(v, newDr);
		} else {
			// The first range seen for a variable becomes its intersection seed directly.
			interRanges.put(v, r);
		}
		DoubleRange unionDr;
		if (unionRanges.containsKey(v)) {
			unionDr = (DoubleRange) unionRanges.get(v);
		} else {
			// The union, by contrast, is seeded with a default-constructed DoubleRange before r is
			// merged in.
			unionDr = new DoubleRange();
		}
		DoubleRange newDr = unionDr.union(r);
		unionRanges.put(v, newDr);

	}

	// BinaryOperation, Constant, Cos, Divide, Minus, Mult, Neg, Plus, Pow, Sin,
	// UnaryOperation

	public void visit(EquationCompiler.BinaryOperation node) {
		// Generic operation nodes are not expected here; reaching one throws.
		throw new RuntimeException("b?");
	}

	public void visit(EquationCompiler.Constant node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.Cos node) {
	}

	public void visit(EquationCompiler.Divide node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.Minus node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.Mult node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.Neg node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.Node node) throws EquationCompiler.NodeVisitorException {
		throw new RuntimeException("Node");

	}

	public void visit(EquationCompiler.Plus node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.Pow node) {
	}

	public void visit(EquationCompiler.Sin node) throws EquationCompiler.NodeVisitorException {
	}

	public void visit(EquationCompiler.UnaryOperation node) throws EquationCompiler.NodeVisitorException {
		throw new RuntimeException("u?");
	}

	// RelativesRefs

	public void visit(RelativesRefs relRefs) throws EquationCompiler.NodeVisitorException {
		logger.debug("visit(" + relRefs + ")");
		// findFunction is inherited; the function's own variables decide which keys receive
		// ranges.
		Function function = findFunction(relRefs);

		Variable[] variables = function.getVariables();
		// One query serves all variables: only the requested variable changes per iteration and no
		// fixed values are set, so each range is asked for without constraining the others.
		VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(variables);
		for (int i = 0; i < variables.length; i++) {
			Variable v = variables[i];
			query.setRequestedVariable(v);
			DoubleRange defRange = function.getVariableRange(query);
			logger.debug("  " + v.getSymbol() + ":" + defRange + ")");
			putNewDefinitionRange(v, defRange);

		}
	}
}
