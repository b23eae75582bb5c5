/*
 * Loads built-in key/value defaults once, when the class is initialized, from a classpath resource
 * into a map that getString and hasAValue read. A missing or unreadable resource is logged and
 * leaves the map empty or partly filled, so lookups return null instead of failing.
 */
package janus.settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Built-in default settings, read from the resource /janus/settings/factory_settings.txt
 * ("key=value" lines, '#' comments, as in the user's settings file).
 * <p>
 * Singleton.
 */
public class FactorySettings {

    private static final Logger logger = Logger.getLogger(FactorySettings.class);

    private static final String RESOURCE_NAME = "/janus/settings/factory_settings.txt";

    /** String -> String */
    private HashMap keysValuesMap = new HashMap();

    private FactorySettings() {
        InputStream in = FactorySettings.class.getResourceAsStream(RESOURCE_NAME);
        if (in == null) {
            logger.error("No factory settings found (resource " + RESOURCE_NAME + ")");
            return;
        }
        try {
            read(in, keysValuesMap);
            logger.info("Factory settings loaded.");
        } catch (IOException e) {
            logger.error("Factory settings not loaded (can't read resource " + RESOURCE_NAME + ")", e);
        }
    }

    /** Reads "key=value" lines (split at the first '='; blank and '#' lines skipped). */
    static void read(InputStream in, HashMap map) throws IOException {
        // ISO-8859-1, the encoding of properties files, so each byte maps to one character.
        LineNumberReader r = new LineNumberReader(new InputStreamReader(in, "ISO-8859-1"));
        try {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                line = line.trim();
                int iEqual = line.indexOf('=');
                // Lines without '=' are skipped rather than read as keys.
                if (line.length() == 0 || line.startsWith("#") || iEqual < 0) {
                    continue;
                }
                // Only the key is trimmed. The value keeps any space after '=' but no trailing
                // space, which the line trim already removed: "  a = b=c  " gives key "a" and
                // value " b=c". A later duplicate key overwrites the earlier one.
                map.put(line.substring(0, iEqual).trim(), line.substring(iEqual + 1));
            }
        } finally {
            r.close();
        }
    }

    /** @return null if not found */
    public String getString(String key) {
        return (String) keysValuesMap.get(key);
    }

    public boolean hasAValue(String key) {
        // True for a key with an empty value ("a="), for which getString returns "" rather than
        // null.
        return keysValuesMap.containsKey(key);
    }

    /**
     * Declared after the logger so that the logger is already set when the constructor runs during
     * class initialization.
     */
    public static final FactorySettings instance = new FactorySettings();
}
