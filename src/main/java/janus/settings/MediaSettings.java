/*
 * Loads optional key/value overrides once, when the class is initialised, from a file resolved
 * against the working directory, and serves them by key. A missing file leaves the map empty, so
 * every lookup returns null.
 */
package janus.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Settings of the distribution medium (e.g. a DVD edition), which win over the factory
 * settings: the optional file media_settings.txt in the working directory, same syntax as the
 * factory settings. No file, no media settings.
 * <p>
 * Singleton.
 */
public class MediaSettings {

    /**
     * Must stay above instance: static fields initialise in textual order, and the constructor
     * logs, so the logger has to exist before the constructor runs.
     */
    private static final Logger logger = Logger.getLogger(MediaSettings.class);

    private static final String FILE_NAME = "media_settings.txt";

    /** String -> String */
    private HashMap keysValuesMap = new HashMap();

    private MediaSettings() {
        File file = new File(FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        try {
            FactorySettings.read(new FileInputStream(file), keysValuesMap);
            logger.info("Media settings loaded from " + file.getAbsolutePath());
        } catch (IOException e) {
            logger.error("Media settings not loaded (can't read file " + file + ")", e);
        }
    }

    /** @return null if not found */
    public String getString(String key) {
        return (String) keysValuesMap.get(key);
    }

    public static final MediaSettings instance = new MediaSettings();
}
