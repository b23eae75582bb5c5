package janus.gui.viewer.plot.settings;

import janus.settings.Settings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Contains and manages the list of available plotter settings.
 * 
 */
public class PlotterAvailableSettings {

  private static final Logger logger = Logger.getLogger(PlotterAvailableSettings.class);

  /**
   * Both maps hold the same PlotterSettings objects, one indexed by display name and one by key.
   * lazyInit fills them together on first use.
   */
  private static Map/* String, PlotterSettings */settingsByNameMap;
  private static Map/* String, PlotterSettings */settingsByKeyMap;

  private PlotterAvailableSettings() {
    // nothing
  }

  /** Lazy initialisation for setting maps */
  private static void lazyInit() {
    if (settingsByNameMap == null || settingsByKeyMap == null) {

      settingsByNameMap = new HashMap();
      settingsByKeyMap = new HashMap();

      Vector availablesKeys = Settings.getStringVector("plotter.settings.availables");
      Iterator it = availablesKeys.iterator();
      while (it.hasNext()) {
        String settingsKey = (String) it.next();
        // An entry that fails to load is logged and skipped, so one bad entry does not stop the
        // others. If two keys share a name, only the later one stays in the name map.
        try {
          String settingsName = Settings.getString("plotter." + settingsKey + ".name");
          PlotterSettings settings = new PlotterSettings();
          settings.initializeFromSettings(settingsKey);
          settings.setNameAndKey(settingsName, settingsKey);
          settingsByNameMap.put(settingsName, settings);
          settingsByKeyMap.put(settingsKey, settings);
        } catch (RuntimeException rt) {
          logger.error("Cannot load plotter settings [" + settingsKey + "]", rt);
        }
      }
    }
  }

  /** Save available plotter settings */
  private static void save() {
    lazyInit();

    // The order of the key list follows the HashMap and is unspecified. Each entry is stored under
    // its own key, then Settings.save() writes everything.
    Vector availablesKeys = new Vector();
    availablesKeys.addAll(settingsByKeyMap.keySet());
    Settings.setStringVector("plotter.settings.availables", availablesKeys);

    Iterator it = settingsByKeyMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String settingsKey = (String) entry.getKey();
      PlotterSettings settings = (PlotterSettings) entry.getValue();
      settings.storeSettings(settingsKey);
    }

    Settings.save();
  }

  /** Return the list of available settings names. */
  public static Vector getAvailableSettingsNames() {
    lazyInit();
    return new Vector(settingsByNameMap.keySet());
  }

  /** @return the last selected plotter settings, or default settings if not found */
  public static PlotterSettings getLastSelectedSettings() {
    lazyInit();

    String settingsKey = Settings.getString("plotter.settings.last_selected");

    if (settingsByKeyMap.containsKey(settingsKey)) {
      // Returns a copy, so the caller's edits do not reach the registry. An unknown key logs an
      // error and yields fresh defaults.
      return new PlotterSettings((PlotterSettings) settingsByKeyMap.get(settingsKey));
    }

    logger.error("Cannot find last selected settings [" + settingsKey + "]");

    return new PlotterSettings();
  }

  /** Change the last selected plotter settings */
  public static void setLastSelectedSetings(String settingsKey) {
    Settings.setString("plotter.settings.last_selected", settingsKey);
    Settings.save();
  }

  /** @return the specified plotter settings, or default settings if not found */
  public static PlotterSettings getSettingsByName(String settingsName) {
    lazyInit();
    if (settingsByNameMap.containsKey(settingsName)) {
      // Returns the registered instance itself, not a copy, so the caller's edits change the
      // registry's entry.
      return (PlotterSettings) settingsByNameMap.get(settingsName);
    }
    logger.error("Cannot find scheme named [" + settingsName + "]");
    return new PlotterSettings();
  }

  /** Generate a key from specified name */
  private static String generateKeyForName(String settingsName) {
    lazyInit();

    // Lowercases the name and replaces anything outside a-z and 0-9 with '_', so "My Plot 2" gives
    // "my_plot_2". If that key is taken, "my_plot_2_0", "my_plot_2_1" and so on are tried in turn.
    StringBuffer sbKey = new StringBuffer();
    for (int i = 0; i < settingsName.length(); i++) {
      char ch = Character.toLowerCase(settingsName.charAt(i));
      if (ch >= 'a' && ch <= 'z') {
        sbKey.append(ch);
      } else if (ch >= '0' && ch <= '9') {
        sbKey.append(ch);
      } else {
        sbKey.append('_');
      }
    }

    String candidate = sbKey.toString();

    if (!settingsByKeyMap.containsKey(candidate)) {
      return candidate;
    }

    int suffix;
    for (suffix = 0; settingsByKeyMap.containsKey(candidate + "_" + Integer.toString(suffix)); suffix++) {
      // loop until there is no name with a suffix
    }

    return candidate + "_" + Integer.toString(suffix);
  }

  /** @return true if specified name is valid and unique */ 
  public static boolean canUseName(String settingsName) {
    lazyInit();
    
    // Empty or whitespace-only names are rejected. The check uses the trimmed name, as addSettings
    // does.
    settingsName = settingsName.trim();
    
    if (settingsName.length() <= 0) {
      return false;
    }
    
    return !settingsByNameMap.containsKey(settingsName);
  }
  
  /** Add a new settings */
  public static void addSettings(String settingsName, PlotterSettings settings) {
    lazyInit();

    settingsName = settingsName.trim();

    if (settingsByNameMap.containsKey(settingsName)) {
      throw new IllegalArgumentException("Settings named [" + settingsName + "] is already present");
    }

    // The generated key never matches an existing one, and the new entry is saved right away.
    String settingsKey = generateKeyForName(settingsName);
    settings.setNameAndKey(settingsName, settingsKey);

    settingsByNameMap.put(settingsName, settings);
    settingsByKeyMap.put(settingsKey, settings);

    save();
  }

  /** Update existing settings */
  public static void settingsUpdated(PlotterSettings settings) {
    // Stores the settings under their current name and key. Entries held under a previous name or
    // key are removed first.
    lazyInit();

    // name or key could be changed !
    removeEntriesFor(settingsByNameMap, settings);
    removeEntriesFor(settingsByKeyMap, settings);
    settingsByNameMap.put(settings.getName(), settings);
    settingsByKeyMap.put(settings.getKey(), settings);

    save();
  }

  /** Remove every entry of the map that holds the specified instance */
  private static void removeEntriesFor(Map map, Object value) {
    Iterator it = map.values().iterator();
    while (it.hasNext()) {
      if (it.next() == value) {
        it.remove();
      }
    }
  }
}
