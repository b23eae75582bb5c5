/*
 * Static one-line wrappers, each named Class_method after the JDK call it forwards to, with
 * unchanged arguments and result.
 */
package janus.tools;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Java 1.4 API calls.
 */
public class Java14Helper {

    private Java14Helper() {
    }

    public static String Boolean_toString(boolean b) {
        return Boolean.toString(b);
    }

    public static Boolean Boolean_valueOf(boolean b) {
        return Boolean.valueOf(b);
    }

    public static int Double_compare(double d1, double d2) {
        // Unlike the < operator, Double.compare orders NaN above every other value and -0.0 below
        // 0.0, and treats NaN as equal to itself.
        return Double.compare(d1, d2);
    }

    public static int Runtime_availableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static void Component_setFocusable(Component c, boolean focusable) {
        c.setFocusable(focusable);
    }

    public static void JComponent_setNextFocusableComponent(JComponent c, Component next) {
        c.setNextFocusableComponent(next);
    }
}
