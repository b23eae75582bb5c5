package janus.settings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Sequential text file parser (read and write).
 * 
 * <br>
 * Format is
 * 
 * <pre>
 * keyName=Value
 * keyName2=Value2 Value3 Value4
 * (...)
 * </pre>
 * 
 * Extra spaces to the left of the '=' sign are deleted. Values extend to the
 * end of line, including possible spaces. Lines starting with '#' characters
 * are ignored.
 * 
 * <br>
 * <br>
 * 
 * Singleton.
 * 
 */
public class PersistentSettings {

    private static final Logger logger = Logger.getLogger(PersistentSettings.class);

    // ///////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////
    //
    // CLASS

    private static final String FILE_NAME = "janis_636_settings.txt";

    private static final String COMMENT = "#";

    // ///////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////
    //
    // INSTANCE

    /** String -> String */
    private HashMap keysValuesMap = new HashMap();

    /**
     * Loads persistent settings (if any).
     */
    private PersistentSettings() {
        // Runs once, when the static instance is created. A missing or unreadable file leaves the
        // map empty or only partly filled.
        load();
    }

    /**
     * @param key
     * @return null if not found
     */
    public String getString(String key) {
        return (String) keysValuesMap.get(key);
    }

    /**
     * @param key
     * @return true if something exists for this key.
     */
    public boolean hasAValue(String key) {
        return keysValuesMap.containsKey(key);
    }

    /**
     * Loads the persistent settings (if any).
     */
    private void load() {
        // Open
        File file = new File(System.getProperty("user.home") + File.separator + FILE_NAME);
        LineNumberReader r = null;
        try {
            r = new LineNumberReader(new FileReader(file));
        } catch (FileNotFoundException e1) {
            logger.warn("No persistent settings found : (file " + file + " not found)");
            return;
        }
        // Read
        try {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                // Trimming the whole line also strips trailing spaces from the value. Spaces right
                // after '=' are kept.
                line = line.trim();
                // Line parsing
                int iEqual = line.indexOf("=");
                // Process line
                if (line.length() <= 0 // (void line)
                        || line.startsWith(COMMENT) // (comment)
                        || iEqual < 0 || iEqual >= line.length()) // (no '=' sign)
                {
                }
                // A valid line
                else {
                    String key = line.substring(0, iEqual).trim();
                    // The line is split at the first '=', so later '=' signs stay in the value and
                    // a line starting with '=' gives an empty key. A repeated key keeps its last
                    // value.
                    String value = line.substring(iEqual + 1);
                    keysValuesMap.put(key, value);
                }
            }
        } catch (IOException e) {
            // Entries read before the failure stay in the map.
            logger.error("Persistent settings not loaded : (can't read file " + file + ")", e);
            return;
        }
        logger.info("Persistent settings loaded.");
    }

    /**
     * Save my settings into a persistent file
     */
    public void save() {
        // Open
        File file = new File(System.getProperty("user.home") + File.separator + FILE_NAME);
        PrintWriter writer;
        try {
            // FileWriter overwrites the whole file, and comment lines are never loaded, so
            // hand-added comments are lost. FileNotFoundException is an IOException, so its catch
            // must come first.
            writer = new PrintWriter(new FileWriter(file));
        } catch (FileNotFoundException e1) {
            logger.error("Can't save personal settings (file not found : " + file + ")", e1);
            return;
        } catch (IOException e2) {
            logger.error("Can't save personal settings (can't open stream : " + file + ")", e2);
            return;
        }
        // Write
        writer.println("# Janis settings file");
        writer.println("# ");
        writer.println("# Edit with care !");
        writer.println("# Use '#' to comment lines");
        writer.println("# ");

        // Copying the keys into a TreeSet writes them in sorted order, so the file layout stays
        // the same between saves.
        Iterator it = new TreeSet(keysValuesMap.keySet()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) keysValuesMap.get(key);
            // A key holding '=' or a value holding a line break would not read back as written.
            writer.println(key + "=" + value);
        }

        // Close
        writer.close();
        logger.info("Persistent settings saved.");
    }

    /**
     * @param key
     * @param s
     */
    public void setString(String key, String s) {
        // This only changes memory; nothing reaches the file until save.
        keysValuesMap.put(key, s);
    }

    // ///////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////
    //
    // SINGLETON

    public static final PersistentSettings instance = new PersistentSettings();
}
