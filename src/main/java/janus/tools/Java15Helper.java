/*
 * Gives BigDecimal scaling, division, power and plain-string formatting, plus a nanosecond clock,
 * that work whether or not the running library has the newer methods. Each public wrapper looks up
 * its java.lang or java.math method by reflection on first use, caches the Method in a static
 * field, invokes it, and unwraps an ArithmeticException thrown inside the call. When the lookup
 * fails, it computes the result with a private fallback instead. Classes are resolved lazily
 * through loadClass and kept in the static class fields, and all wrappers share the single
 * available flag.
 */
package janus.tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

/*
 * Calls Java 1.5 methods through reflection, falling back on own implementations
 * when they are not available.
 */
public class Java15Helper {

	/**
	 * Written by every lookup, so it records only the outcome of the most recent one. A wrapper
	 * repeats its lookup while this is null or while its own cached Method is still null, so a
	 * failed lookup is retried on each call.
	 */
	private static Boolean available = null;

	/**
	 * Cached reflective handles, one per wrapper; each stays null until its lookup succeeds.
	 */
	private static Method bigDecimal_scaleByPowerOfTen = null;

	private static Method bigDecimal_divide = null;

	private static Method bigDecimal_pow = null;

	private static Method system_nanoTime = null;

	/**
	 * Used by the scaleByPowerOfTen fallback to build powers of ten.
	 */
	public static BigInteger BigInteger_TEN = new BigInteger("10");

	public static BigDecimal BigDecimal_ONE = new BigDecimal("1");

	public static BigDecimal BigDecimal_TEN = new BigDecimal("10");

	public static final int KeyEvent_VK_CONTEXT_MENU = 0x20d;

	// classes loaded once and cached
	static Class java15HelperClass;

	/**
	 * Filled on first use by the conditional assignments in the wrappers, so each Class.forName
	 * call happens once per class.
	 */
	static Class bigDecimalClass, systemClass;

	private Java15Helper() {
		// only static methods
	}

	public static int Long_signum(long i) {
		// i >> 63 is -1 for negative i and 0 otherwise; -i >>> 63 is 1 only when -i is negative,
		// that is when i is positive. ORing them gives 5 -> 0|1 = 1, -5 -> -1|0 = -1 and 0 -> 0;
		// for Long.MIN_VALUE, -i is still negative, but -1|1 stays -1.
		return (int) ((i >> 63) | (-i >>> 63));
	}

	/**
	 * Finds a public method of this class by name and parameter types, loading and caching the
	 * class first; a missing method surfaces as an unchecked RuntimeException.
	 */
	private static Method safeOwnMethod(String methodName, Class[] argsClasses) {
		try {
			return (java15HelperClass == null ? (java15HelperClass = loadClass("janus.tools.Java15Helper"))
					: java15HelperClass).getMethod(methodName, argsClasses);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	public static BigDecimal BigDecimal_scaleByPowerOfTen(BigDecimal bigDec, int n) throws ArithmeticException {
		if (available == null || bigDecimal_scaleByPowerOfTen == null) {
			try {
				bigDecimal_scaleByPowerOfTen = (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
						: bigDecimalClass).getMethod("scaleByPowerOfTen", new Class[] { Integer.TYPE });
				available = Boolean.TRUE;
			} catch (NoSuchMethodException e) {
				available = Boolean.FALSE;
			}
		}
		if (bigDecimal_scaleByPowerOfTen != null) {
			try {
				// Reflection takes boxed arguments, so the int exponent is wrapped in an Integer;
				// an exception thrown by the callee arrives wrapped in InvocationTargetException.
				return (BigDecimal) bigDecimal_scaleByPowerOfTen.invoke(bigDec, new Object[] { new Integer(n) });
			} catch (InvocationTargetException e) {
				// Only an ArithmeticException is rethrown as itself, keeping the declared
				// contract; any other failure becomes a RuntimeException.
				if (e.getTargetException() instanceof ArithmeticException) {
					throw (ArithmeticException) e.getTargetException();
				}
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// not found version specific code : fallback on implementation
		return BigDecimal_scaleByPowerOfTen_impl(bigDec, n);
	}

	private static BigDecimal BigDecimal_scaleByPowerOfTen_impl(BigDecimal bigDec, int n)
			throws ArithmeticException {
		// Lowering the scale by n multiplies the value by 10^n without touching the digits, e.g.
		// 1.23 (123, scale 2) with n=1 becomes 12.3 (123, scale 1).
		int resultScale = bigDec.scale() - n;
		if (resultScale >= 0) {
			return new BigDecimal(bigDec.unscaledValue(), resultScale);
		}
		// A negative scale is avoided by moving the surplus into the digits: 1.23 with n=3 gives
		// resultScale -1, so 123 * 10^1 = 1230 at scale 0.
		return new BigDecimal(bigDec.unscaledValue().multiply(BigInteger_TEN.pow(-resultScale)), 0);
	}

	public static BigDecimal BigDecimal_divide(BigDecimal dividend, BigDecimal divisor, int scale, int roundingMode)
			throws ArithmeticException {
		if (available == null || bigDecimal_divide == null) {
			try {
				bigDecimal_divide = (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
						: bigDecimalClass).getMethod("divide", new Class[] {
						(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
								: bigDecimalClass), Integer.TYPE, Integer.TYPE });
				available = Boolean.TRUE;
			} catch (NoSuchMethodException e) {
				available = Boolean.FALSE;
			}
		}
		if (bigDecimal_divide != null) {
			try {
				return (BigDecimal) bigDecimal_divide.invoke(dividend, new Object[] { divisor,
						new Integer(scale), new Integer(roundingMode) });
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof ArithmeticException) {
					throw (ArithmeticException) e.getTargetException();
				}
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// not found version specific code : fallback on implementation
		return BigDecimal_divide_impl(dividend, divisor, scale, roundingMode);
	}

	private static BigDecimal BigDecimal_divide_impl(BigDecimal dividend, BigDecimal divisor, int scale,
			int roundingMode) throws ArithmeticException {
		// The scale argument only chooses the branch. For scale >= 0 the quotient gets
		// dividend.scale() - divisor.scale(), e.g. 7.50 / 2.5 gives 3.0 at scale 1; otherwise it
		// gets scale 0. Both branches round with roundingMode.
		int resultScale = dividend.scale() - divisor.scale();
		if (scale >= 0) {
			return dividend.divide(divisor, resultScale, roundingMode);
		}
		return dividend.divide(divisor, 0, roundingMode);
	}

	public static BigDecimal BigDecimal_pow(BigDecimal bigDec, int pow) throws ArithmeticException {
		if (available == null || bigDecimal_pow == null) {
			try {
				bigDecimal_pow = (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
						: bigDecimalClass).getMethod("pow", new Class[] { Integer.TYPE });
				available = Boolean.TRUE;
			} catch (NoSuchMethodException e) {
				available = Boolean.FALSE;
			}
		}
		if (bigDecimal_pow != null) {
			try {
				return (BigDecimal) bigDecimal_pow.invoke(bigDec, new Object[] { new Integer(pow) });
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof ArithmeticException) {
					throw (ArithmeticException) e.getTargetException();
				}
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// not found version specific code : fallback on implementation
		return BigDecimal_pow_impl(bigDec, pow);
	}

	private static BigDecimal BigDecimal_pow_impl(BigDecimal bigDec, int n) throws ArithmeticException {
		// The specification of the case <tt>x<sup>0</sup></tt> is that
		// the result is the value 1 with the scale that the exact mathematical
		// result would have, that is 1 with a scale of 0.

		// Check power out of range
		if ((n < 0) || (n > 999999999)) {
			// Exponents outside 0..999999999 are rejected, so negative powers are never computed
			// here.
			throw new ArithmeticException("Invalid operation");
		}

		// Calculating the new unscaled value and the new scale.
		int newScale = bigDec.scale() * n;
		// Raising the unscaled value to n multiplies the scale by n: 1.5 (15, scale 1) squared is
		// 225 at scale 2, i.e. 2.25; n = 0 gives 1 at scale 0.
		return new BigDecimal(bigDec.unscaledValue().pow(n), newScale);
	}

	public static String BigDecimal_toPlainString(BigDecimal bd) {
		// setScale(0) is exact for a negative scale because it only appends zeros, e.g. 12E+2
		// becomes 1200.
		if (bd.scale() < 0) {
			bd = bd.setScale(0);
		}
		if (bd.scale() == 0) {
			// With no fraction, the string of the unscaled value, sign included, is already the
			// plain form.
			return bd.unscaledValue().toString();
		}
		// The digits are passed without their sign, so the helper can place '-' before any leading
		// "0.".
		return BigDecimal_getValueString(bd.signum(), bd.unscaledValue().abs().toString(), bd.scale());
	}

	/*
	 * Converts the unscaled digits and scale into a plain string, without exponent
	 */
	private static String BigDecimal_getValueString(int signum, String intString, int scale) {
		/* Insert decimal point */
		StringBuffer buf;
		// Number of digits left of the point: digits "123" with scale 2 give 1 (1.23), scale 3
		// gives 0 (0.123), and scale 5 gives -2 (0.00123, two padding zeros).
		int insertionPoint = intString.length() - scale;
		if (insertionPoint == 0) {
			/* Point goes right before intVal */
			return (signum < 0 ? "-0." : "0.") + intString;
		} else if (insertionPoint > 0) {
			/* Point goes inside intVal */
			buf = new StringBuffer(intString);
			buf.insert(insertionPoint, '.');
			if (signum < 0)
				buf.insert(0, '-');
		} else {
			// We must insert zeros between point and intVal
			buf = new StringBuffer(3 - insertionPoint + intString.length());
			// The capacity covers "-0.", the -insertionPoint zeros and the digits.
			buf.append(signum < 0 ? "-0." : "0.");
			for (int i = 0; i < -insertionPoint; i++) {
				buf.append('0');
			}
			buf.append(intString);
		}
		return buf.toString();
	}

	public static long System_nanoTime() {
		if (available == null || system_nanoTime == null) {
			try {
				system_nanoTime = (systemClass == null ? (systemClass = loadClass("java.lang.System"))
						: systemClass).getMethod("nanoTime", new Class[] {});
				available = Boolean.TRUE;
			} catch (NoSuchMethodException e) {
				available = Boolean.FALSE;
			}
		}
		// When nanoTime is missing, currentTimeMillis is scaled by 1,000,000, so callers still get
		// nanosecond units, but only in millisecond steps.
		if (system_nanoTime != null) {
			try {
				// nanoTime is static, so it is invoked with a null receiver and the boxed Long is
				// unwrapped.
				return ((Long) system_nanoTime.invoke(null, new Object[] {})).longValue();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof ArithmeticException) {
					throw (ArithmeticException) e.getTargetException();
				}
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// not found version specific code : fallback on implementation
		return System.currentTimeMillis() * 1000000L;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A class that cannot be found is reported as a NoClassDefFoundError, an Error, so
			// callers need no checked handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
