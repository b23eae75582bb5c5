/*
 * Lazily reads a classpath resource of stable nuclei into a static map keyed by
 * StableMaterial.hashString, then answers stability, spin and parity queries from it. Each public
 * method calls load while the map is null, so the first query pays the parsing cost. If the
 * resource is missing, the map stays empty and every nucleus reports as not stable.
 */
package janus.database;

import janus.format.endf.data.decay.DecayConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class provides information about stable nuclei. It reads data from file <code>stable.dat</code>.
 */
public class StableMaterials implements DecayConstants {

  private static final Logger logger = Logger.getLogger(StableMaterials.class);

  private static final String STABLE_FILE = "stable.dat";

  /**
   * Null until the first query, then maps key strings to StableMaterial records.
   */
  private static HashMap map;

  public static int getParity(int z, int n) {
    if (map == null) {
      load();
    }
    if (!map.containsKey(StableMaterial.hashString(z, n))) {
      // Unknown nuclei report parity 0, the same value a listed nucleus gets when its spin field
      // carries no sign.
      return 0;
    }
    StableMaterial sm = (StableMaterial) map.get(StableMaterial.hashString(z, n));
    return sm.getParity();
  }

  public static double getSpin(int z, int n) {
    if (map == null) {
      load();
    }
    if (!map.containsKey(StableMaterial.hashString(z, n))) {
      // -77.777 is the value returned for nuclei not in the map.
      return -77.777;
    }
    StableMaterial sm = (StableMaterial) map.get(StableMaterial.hashString(z, n));
    return sm.getSpin();
  }

  public static boolean isStable(int z, int n) {
    if (map == null) {
      load();
    }
    return map.containsKey(StableMaterial.hashString(z, n));
  }

  public static Iterator iterator() {
    if (map == null) {
      load();
    }
    return map.values().iterator();
  }

  private static void load() {
    // The map is assigned before reading, so a missing resource or a read error leaves an empty
    // map, not null, and load does not run again.
    map = new HashMap();

    try {
      InputStream is = StableMaterials.class.getResourceAsStream("/" + STABLE_FILE);
      if (is == null) {
        logger.fatal("StableMaterials.loadData : can't find " + STABLE_FILE);
        return;
      }
      LineNumberReader in = new LineNumberReader(new InputStreamReader(is));
      String line;
      outerloop: while ((line = in.readLine()) != null) {
        if (line.startsWith("#") || line.trim().length() <= 0) {
          continue outerloop;
        }

        try {
          // Uses fixed columns: Z in characters 0-1, A in 3-5, and spin and parity from 7 on. N is
          // then computed as A minus Z.
          int z = Integer.parseInt(line.substring(0, 2).trim());
          int a = Integer.parseInt(line.substring(3, 6).trim());

          // Delimiters are returned as tokens so that "/", "+" and "-" can be told apart. For
          // example, "3/2-" gives 3, "/", 2, "-", which means spin 1.5 and parity -1, while "0+"
          // means spin 0 and parity 1.
          StringTokenizer st = new StringTokenizer(line.substring(7).trim(), "/-+", true);
          int parity = 0;
          double spin = Integer.parseInt(st.nextToken());
          String token = st.nextToken();
          if (token.equals("/")) {
            spin = spin / Integer.parseInt(st.nextToken());
            token = st.nextToken();
            if (token.equals("+")) {
              parity = 1;
            } else if (token.equals("-")) {
              parity = -1;
            }
          } else if (token.equals("+")) {
            parity = 1;
          } else if (token.equals("-")) {
            parity = -1;
          }

          StableMaterial sm = new StableMaterial(z, a - z, spin, parity);
          // A later line with the same z and a replaces the earlier entry.
          map.put(StableMaterial.hashString(z, a - z), sm);

        } catch (NumberFormatException e) {
          // A bad line is logged with its line number and skipped, and parsing goes on with the
          // next line.
          logger.error("While parsing " + STABLE_FILE + " : can't get z or a (line " + in.getLineNumber() + ")", e);
        } catch (IndexOutOfBoundsException e) {
          logger.error("While parsing " + STABLE_FILE + " : line " + in.getLineNumber() + " too short", e);
        }
      }
    } catch (IOException e) {
      logger.error("While parsing " + STABLE_FILE, e);
    }
  }

}
