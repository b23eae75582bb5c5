/*
 * Parses equation text by recursive descent into a tree of Node objects, and defines the visitor
 * interface through which the tree is later evaluated. compile resets the shared text and pos
 * cursor, so one compiler parses one equation at a time. parseExpression, parseTerm, parseUnary
 * and parsePrimary form the precedence ladder, each calling the next tighter level. Operand names
 * are checked against the operands map while parsing and bound to their RelativesRefs.
 * acceptPostfix visits the children of a node before the node itself, so a visitor receives the
 * tree in postfix order, ready for a stack-based evaluator.
 */
package janus.data.calculus;

import janus.db.RelativesRefs;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Map;

/**
 * Compiles the text of an equation into a tree of nodes.
 * <p>
 * Grammar: numbers, operands (names bound to the refs of other data), {@code + - * / ^},
 * unary minus, {@code sin(..)}, {@code cos(..)} and parentheses. {@code ^} binds tighter than
 * unary minus and is right associative ({@code -a^2 = -(a^2)}, {@code a^b^c = a^(b^c)}).
 * Example: {@code 2*sigT - sigEl/1000}.
 */
public class EquationCompiler
{
	/** Operand name -> RelativesRefs of the data it stands for. */
	private Map operands;

	/**
	 * The text being parsed; pos is the index of the next unread character, and every parse method
	 * advances it.
	 */
	private String text;
	private int pos;

	/**
	 * @param operands the names the equations may use, each bound to the RelativesRefs of a data
	 */
	public EquationCompiler(Map operands)
	{
		this.operands = operands;
	}

	/**
	 * @return the root node of the equation
	 * @throws ParseException on a syntax error or an unknown operand name (the offset points at
	 *         the fault)
	 */
	public Node compile(String equationText) throws ParseException
	{
		text = equationText;
		pos = 0;
		// Empty text fails here: parsePrimary finds the end of the text and throws.
		Node result = parseExpression();
		skipBlanks();
		// Only blanks may follow the expression; in "a b" the parser stops after a, and the error
		// offset points at b.
		if (pos < text.length())
			throw new ParseException("Unexpected [" + text.charAt(pos) + "] in [" + text + "]", pos);
		return result;
	}

	private Node parseExpression() throws ParseException
	{
		// The loop builds a left-associative chain, so a-b-c becomes Minus(Minus(a,b),c).
		Node result = parseTerm();
		while (true) {
			if (accept('+'))
				result = new Plus(result, parseTerm());
			else if (accept('-'))
				result = new Minus(result, parseTerm());
			else
				return result;
		}
	}

	private Node parseTerm() throws ParseException
	{
		// Mult and Divide are also left-associative: a/b*c becomes Mult(Divide(a,b),c).
		Node result = parseUnary();
		while (true) {
			if (accept('*'))
				result = new Mult(result, parseUnary());
			else if (accept('/'))
				result = new Divide(result, parseUnary());
			else
				return result;
		}
	}

	private Node parseUnary() throws ParseException
	{
		// The operand of a unary minus is parsed with parseUnary, so --a gives Neg(Neg(a)) and
		// -a^2 gives Neg(Pow(a,2)), because the power is taken inside.
		if (accept('-'))
			return new Neg(parseUnary());
		// A unary plus creates no node; +a parses to the same tree as a.
		if (accept('+'))
			return parseUnary();
		Node base = parsePrimary();
		// The exponent is parsed with parseUnary, which makes ^ right-associative (2^3^2 becomes
		// Pow(2,Pow(3,2))) and allows a^-2.
		if (accept('^'))
			return new Pow(base, parseUnary());
		return base;
	}

	private Node parsePrimary() throws ParseException
	{
		skipBlanks();
		if (pos >= text.length())
			throw new ParseException("Unexpected end of [" + text + "]", pos);
		// c is read after the blanks are skipped and is used for dispatch and error messages;
		// accept skips blanks again, which changes nothing here.
		char c = text.charAt(pos);
		if (accept('('))
		{
			Node result = parseExpression();
			expect(')');
			return result;
		}
		// A leading dot is accepted, so .5 is read as 0.5.
		if (Character.isDigit(c) || c == '.')
			return new Constant(parseNumber());
		if (Character.isLetter(c) || c == '_')
		{
			int start = pos;
			String name = parseName();
			// sin and cos are reserved: they must be followed by a parenthesis, so "sin a" fails,
			// and an operand named sin or cos is never looked up.
			if (name.equals("sin") || name.equals("cos"))
			{
				expect('(');
				Node arg = parseExpression();
				expect(')');
				return name.equals("sin") ? (Node) new Sin(arg) : (Node) new Cos(arg);
			}
			RelativesRefs refs = (RelativesRefs) operands.get(name);
			if (refs == null)
				throw new ParseException("Unknown operand [" + name + "] in [" + text + "]", start);
			return new Operand(name, refs);
		}
		throw new ParseException("Unexpected [" + c + "] in [" + text + "]", pos);
	}

	private double parseNumber() throws ParseException
	{
		int start = pos;
		// Digits and dots are taken greedily, so 1.2.3 reaches parseDouble and is reported as a
		// bad number at its start.
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
			pos++;
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E'))
		{
			// mark remembers the e; if no digit follows it (after an optional sign), pos goes back
			// there, so "2e" yields 2 and leaves e to be parsed next, while 1.5e-3 yields 0.0015.
			int mark = pos++;
			if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
				pos++;
			if (pos < text.length() && Character.isDigit(text.charAt(pos)))
				while (pos < text.length() && Character.isDigit(text.charAt(pos)))
					pos++;
			else
				pos = mark;
		}
		try {
			return Double.parseDouble(text.substring(start, pos));
		} catch (NumberFormatException e) {
			throw new ParseException("Bad number [" + text.substring(start, pos) + "] in [" + text + "]", start);
		}
	}

	private String parseName()
	{
		int start = pos;
		// The first character was already checked by parsePrimary to be a letter or an underscore;
		// later characters may also be digits.
		while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
			pos++;
		return text.substring(start, pos);
	}

	private void skipBlanks()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean accept(char c)
	{
		// Blanks are skipped before every token test, so whitespace is allowed between any two
		// tokens.
		skipBlanks();
		// The cursor moves only on a match, which lets the callers try several characters in turn.
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) throws ParseException
	{
		if (!accept(c))
			throw new ParseException("[" + c + "] expected in [" + text + "]", pos);
	}


	/* ********************************************************************
	 * Nodes
	 **********************************************************************/

	/** A node of an equation. Visitors see the operands of a node before the node itself. */
	public static abstract class Node implements Serializable
	{
		public static final long serialVersionUID = 5350643909130537284L;

		/**
		 * Implementations call the visitor on their children first and on themselves last.
		 */
		public abstract void acceptPostfix(NodeVisitor visitor) throws NodeVisitorException;
	}

	/** A reference to another data, by the refs relative to the equation's data. */
	public static class Operand extends Node
	{
		public static final long serialVersionUID = 5350643909130537284L;

		private String name;
		private RelativesRefs refs;

		public Operand(String name, RelativesRefs refs)
		{
			this.name = name;
			this.refs = refs;
		}

		public String getName()
		{
			return name;
		}

		public RelativesRefs getRefs()
		{
			return refs;
		}

		public void acceptPostfix(NodeVisitor visitor) throws NodeVisitorException
		{
			// An operand hands its refs to the visitor, not the node itself, so evaluation goes
			// through visit(RelativesRefs).
			visitor.visit(refs);
		}

		public String toString()
		{
			return name;
		}
	}

	public static class Constant extends Node
	{
		public static final long serialVersionUID = 5350643909130537284L;

		private double value;

		public Constant(double value)
		{
			this.value = value;
		}

		public double getValue()
		{
			return value;
		}

		public void acceptPostfix(NodeVisitor visitor) throws NodeVisitorException
		{
			visitor.visit(this);
		}

		public String toString()
		{
			return Double.toString(value);
		}
	}

	public static abstract class BinaryOperation extends Node
	{
		public static final long serialVersionUID = 5350643909130537284L;

		protected Node left;
		protected Node right;

		protected BinaryOperation(Node left, Node right)
		{
			this.left = left;
			this.right = right;
		}

		public Node getLeft()
		{
			return left;
		}

		public Node getRight()
		{
			return right;
		}

		public void acceptPostfix(NodeVisitor visitor) throws NodeVisitorException
		{
			// Left, then right, then the node: 2*a arrives as Constant 2, refs of a, then Mult; a
			// stack evaluator therefore pops the right operand first.
			left.acceptPostfix(visitor);
			right.acceptPostfix(visitor);
			visitThis(visitor);
		}

		protected abstract void visitThis(NodeVisitor visitor) throws NodeVisitorException;

		protected abstract String getSymbol();

		public String toString()
		{
			// Every binary node is printed fully parenthesized, so the printed form does not rely
			// on precedence.
			return "(" + left + getSymbol() + right + ")";
		}
	}

	public static abstract class UnaryOperation extends Node
	{
		public static final long serialVersionUID = 5350643909130537284L;

		protected Node operand;

		protected UnaryOperation(Node operand)
		{
			this.operand = operand;
		}

		public Node getOperand()
		{
			return operand;
		}

		public void acceptPostfix(NodeVisitor visitor) throws NodeVisitorException
		{
			operand.acceptPostfix(visitor);
			visitThis(visitor);
		}

		protected abstract void visitThis(NodeVisitor visitor) throws NodeVisitorException;

		protected abstract String getSymbol();

		public String toString()
		{
			// The operand is always wrapped in parentheses, for example sin((a+b)) or -(a).
			return getSymbol() + "(" + operand + ")";
		}
	}

	public static class Plus extends BinaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Plus(Node left, Node right) { super(left, right); }
		/**
		 * Calling visit(this) inside each subclass gives this its subclass type, so Java selects
		 * the matching overload such as visit(Plus); moving it into the base class would select
		 * visit(BinaryOperation) instead.
		 */
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "+"; }
	}

	public static class Minus extends BinaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Minus(Node left, Node right) { super(left, right); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "-"; }
	}

	public static class Mult extends BinaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Mult(Node left, Node right) { super(left, right); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "*"; }
	}

	public static class Divide extends BinaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Divide(Node left, Node right) { super(left, right); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "/"; }
	}

	public static class Pow extends BinaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Pow(Node left, Node right) { super(left, right); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "^"; }
	}

	public static class Neg extends UnaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Neg(Node operand) { super(operand); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "-"; }
	}

	public static class Sin extends UnaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Sin(Node operand) { super(operand); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "sin"; }
	}

	public static class Cos extends UnaryOperation
	{
		public static final long serialVersionUID = 5350643909130537284L;
		public Cos(Node operand) { super(operand); }
		protected void visitThis(NodeVisitor visitor) throws NodeVisitorException { visitor.visit(this); }
		protected String getSymbol() { return "cos"; }
	}


	/* ********************************************************************
	 * Visitors
	 **********************************************************************/

	/** Visitor of an equation tree; the operands of a node are visited before the node. */
	public interface NodeVisitor
	{
		void visit(Node node) throws NodeVisitorException;
		void visit(BinaryOperation node) throws NodeVisitorException;
		void visit(UnaryOperation node) throws NodeVisitorException;
		void visit(Constant node) throws NodeVisitorException;
		void visit(Plus node) throws NodeVisitorException;
		void visit(Minus node) throws NodeVisitorException;
		void visit(Mult node) throws NodeVisitorException;
		void visit(Divide node) throws NodeVisitorException;
		void visit(Pow node) throws NodeVisitorException;
		void visit(Neg node) throws NodeVisitorException;
		void visit(Sin node) throws NodeVisitorException;
		void visit(Cos node) throws NodeVisitorException;
		void visit(RelativesRefs refs) throws NodeVisitorException;
	}

	/** A visit failed; the cause, if any, is in getNested(). */
	public static class NodeVisitorException extends Exception
	{
		public static final long serialVersionUID = 5350643909130537284L;

		private Throwable nested;

		public NodeVisitorException(String message)
		{
			super(message);
		}

		public NodeVisitorException(Throwable nested)
		{
			super(nested.toString());
			this.nested = nested;
		}

		/** The cause, or this exception itself when there is none. */
		public Throwable getNested()
		{
			// Never returns null: without a cause, callers receive this exception itself.
			return nested != null ? nested : this;
		}
	}
}
