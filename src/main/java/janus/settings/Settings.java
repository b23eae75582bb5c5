/*
 * Static typed facade over one shared SessionSettings object, so all reads and writes in the
 * program meet in the same session state. Every getter asks it for a value of the requested class
 * and casts the result, and every setter hands it the value with the flag true. Absent values come
 * back as null for object types and false for booleans, while ints and doubles throw because they
 * have no null. The Swing helpers pair up by key: a store call records a widget's state, and the
 * matching restore call with the same key puts it back after save and a restart.
 */
package janus.settings;

import janus.view.plot.PlotMark;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Typed access to the settings of the session. A value is looked up in the session, then in
 * the user's settings file, then in the factory (and media) settings. Setters store the value
 * for the session and into the user's settings, which save() writes.
 */
public final class Settings {

    /**
     * Created when Settings is first used and shared by all static methods; nothing else in this
     * class holds state.
     */
    private static final SessionSettings session = new SessionSettings();

    private Settings() {
    }

    /**
     * Backs the primitive getters: int and double have no null to signal absence, so a missing key
     * becomes a RuntimeException that names the key.
     */
    private static Object getRequired(String key, Class cl) {
        Object o = session.getObject(key, cl);
        if (o == null) {
            throw new RuntimeException("No setting for key [" + key + "]");
        }
        return o;
    }

    /** null when absent */
    public static String getString(String key) {
        return (String) session.getObject(key, String.class);
    }

    /** false when absent */
    public static boolean getBoolean(String key) {
        Boolean b = (Boolean) session.getObject(key, Boolean.class);
        return b != null && b.booleanValue();
    }

    /** @throws RuntimeException when absent */
    public static int getInt(String key) {
        return ((Integer) getRequired(key, Integer.class)).intValue();
    }

    /** @throws RuntimeException when absent */
    public static double getDouble(String key) {
        return ((Double) getRequired(key, Double.class)).doubleValue();
    }

    public static Color getColor(String key) {
        return (Color) session.getObject(key, Color.class);
    }

    public static Font getFont(String key) {
        return (Font) session.getObject(key, Font.class);
    }

    public static BasicStroke getBasicStroke(String key) {
        return (BasicStroke) session.getObject(key, BasicStroke.class);
    }

    public static PlotMark getPlotMark(String key) {
        return (PlotMark) session.getObject(key, PlotMark.class);
    }

    /** key.number, key.1 ... key.n; null when absent */
    public static Vector getStringVector(String key) {
        return session.getVector(key, String.class);
    }

    public static void setString(String key, String value) {
        session.setObject(key, value, true);
    }

    public static void setBoolean(String key, boolean value) {
        session.setObject(key, Boolean.valueOf(value), true);
    }

    public static void setInt(String key, int value) {
        // The int is boxed before storage, and getInt later reads it back through a cast to
        // Integer.
        session.setObject(key, new Integer(value), true);
    }

    public static void setDouble(String key, double value) {
        session.setObject(key, new Double(value), true);
    }

    public static void setColor(String key, Color value) {
        session.setObject(key, value, true);
    }

    public static void setFont(String key, Font value) {
        session.setObject(key, value, true);
    }

    public static void setBasicStroke(String key, BasicStroke value) {
        session.setObject(key, value, true);
    }

    public static void setPlotMark(String key, PlotMark value) {
        session.setObject(key, value, true);
    }

    public static void setStringVector(String key, Vector value) {
        session.setVector(key, value, true);
    }

    /** Writes the user's settings file. */
    public static void save() {
        session.save();
    }

    /** Puts the stored text (if any) into the field. */
    public static void restoreJTextField(String key, JTextField field) {
        String s = getString(key);
        if (s != null) {
            field.setText(s);
        }
    }

    /** Puts the stored state (if any) into the check box. */
    public static void restoreJCheckBox(String key, JCheckBox checkBox) {
        // Reads the Boolean directly rather than through getBoolean, because getBoolean turns
        // absence into false and would clear the box even when nothing was stored.
        Boolean b = (Boolean) session.getObject(key, Boolean.class);
        if (b != null) {
            checkBox.setSelected(b.booleanValue());
        }
    }

    public static void storeJCheckBox(String key, JCheckBox checkBox) {
        setBoolean(key, checkBox.isSelected());
    }

    /** Opens the chooser in the stored directory, if it still exists. */
    public static void restoreJFileChooserState(String key, JFileChooser chooser) {
        String dir = getString(key);
        if (dir != null) {
            File f = new File(dir);
            // A stored directory that was since deleted or renamed is ignored, leaving the chooser
            // on its own starting directory.
            if (f.isDirectory()) {
                chooser.setCurrentDirectory(f);
            }
        }
    }

    /** Remembers the chooser's directory. */
    public static void storeJFileChooserState(String key, JFileChooser chooser) {
        File dir = chooser.getCurrentDirectory();
        if (dir != null) {
            // Stored as a path string; restoreJFileChooserState turns it back into a File under
            // the same key.
            setString(key, dir.getPath());
        }
    }
}
