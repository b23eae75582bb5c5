/*
 * Tests the compiler together with the evaluating visitor, without a database. Two operand names
 * are bound to distinct RelativesRefs, and an anonymous EquationResolverFunction overrides
 * findFunction to map those refs to fixed functions of E. One well-formed equation is checked at
 * two energies, and a set of malformed texts must each throw ParseException.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.Function;
import janus.data.Parameters;
import janus.data.Variable;
import janus.db.RelativesRefs;

import java.text.ParseException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import junit.framework.TestCase;

public class EquationCompilerTestCase extends TestCase {

	private RelativesRefs refsA = new RelativesRefs();
	private RelativesRefs refsB = new RelativesRefs();
	private Map operands = new HashMap();

	protected void setUp() {
		operands.put("a", refsA);
		operands.put("b", refsB);
	}

	/** a = sqrt(E) and b = E, resolved without connections. */
	private ComputableFunction resolve(EquationCompiler.Node root) throws EquationCompiler.NodeVisitorException {
		// IdentityHashMap keys on object identity, so the two refs stay distinct keys whatever
		// RelativesRefs.equals does.
		final Map functions = new IdentityHashMap();
		functions.put(refsA, new SqrtEFunction());
		// b is sqrt(E) * sqrt(E) with coefficient 1, which equals E.
		functions.put(refsB, new ProductFunction(new ComputableFunction[] { new SqrtEFunction(), new SqrtEFunction() }, 1.0));
		// No connections or axes are given; the overridden findFunction never uses connections, so
		// resolution happens entirely in memory.
		EquationResolverFunction resolver = new EquationResolverFunction(null, null, Equation.RANGES_INTERSECTION, null, 0) {
			protected Function findFunction(RelativesRefs refs) {
				return (Function) functions.get(refs);
			}
		};
		root.acceptPostfix(resolver);
		// A complete postfix evaluation leaves exactly one function on the stack: the whole
		// equation.
		assertEquals(1, resolver.getStackSize());
		return (ComputableFunction) resolver.pop();
	}

	private static double valueAt(ComputableFunction f, double e) {
		Map values = new HashMap();
		values.put(Variable.E, new Double(e));
		return f.getYBiPoint(new Parameters(values)).getY();
	}

	public void testEquationOfTwoData() throws Exception {
		// This exercises precedence and associativity together: a^2 binds inside the division, and
		// + -cos(0) adds a negated cosine.
		EquationCompiler.Node root = new EquationCompiler(operands).compile("2*a - b/a^2 + -cos(0)");
		ComputableFunction f = resolve(root);
		// 2*sqrt(4) - 4/sqrt(4)^2 - cos(0)
		assertEquals(2.0, valueAt(f, 4), 1E-12);
		// b/a^2 is undefined at E = 0
		assertTrue(Double.isNaN(valueAt(f, 0)));
	}

	public void testMalformed() {
		// These cover an unclosed parenthesis, two operands side by side, an unknown name, sin
		// without parentheses, and empty text.
		String[] bad = { "2*(a+b", "a b", "a+c", "sin a", "" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new EquationCompiler(operands).compile(bad[i]);
				fail("[" + bad[i] + "] compiled");
			} catch (ParseException e) {
				// expected
			}
		}
	}
}
