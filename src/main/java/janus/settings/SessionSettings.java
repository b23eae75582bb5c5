/*
 * Keeps one session's settings as typed objects and resolves each key on first request from three
 * string stores: persistent values first, then factory defaults (overridden by media values), then
 * media values alone. Strings from those stores become objects through decode, and setObject turns
 * objects back into strings through code when a value must persist, so each supported type needs a
 * matching pair of branches in both methods. Resolved values are cached in the session map, which
 * later lookups read before any store. Values marked persistent reach disk only when save is
 * called.
 */
package janus.settings;

import janus.tools.ColorToolbox;
import janus.view.plot.PlotMark;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Manages settings during a single session (all objects created during a single
 * invocation of Janis).
 * <p>
 * 
 * Settings are stored into a hashmap. They are obtained from keys.
 * <p>
 */
public class SessionSettings {

    private static final Logger logger = Logger.getLogger(SessionSettings.class);

    /** Codes a setting value as a string (null gives an empty string) */
    private static String code(Object o) {
        // Null codes to an empty string, which decode turns back into null, so a null setting
        // survives a save and reload.
        if (o == null) {
            return "";
        } else if (o instanceof String) {
            return (String) o;
        } else if (o instanceof Color) {
            return ColorToolbox.code((Color) o);
        } else if (o instanceof Integer) {
            return o.toString();
        } else if (o instanceof Double) {
            return o.toString();
        } else if (o instanceof Boolean) {
            return o.toString();
        } else if (o instanceof Font) {
            Font f = (Font) o;
            // Style and size are written as integers, so a bold 12-point Dialog font becomes
            // "Dialog|1|12"; a font name containing '|' would not decode back.
            return f.getName() + "|" + f.getStyle() + "|" + f.getSize();
        } else if (o instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) o;
            // Six '|' separated fields in constructor order; the default BasicStroke() codes as
            // "1.0|2|0|10.0|null|0.0".
            StringBuffer sb = new StringBuffer();
            sb.append(bs.getLineWidth());
            sb.append("|");
            sb.append(bs.getEndCap());
            sb.append("|");
            sb.append(bs.getLineJoin());
            sb.append("|");
            sb.append(bs.getMiterLimit());
            sb.append("|");
            // A missing dash array is written as the word null; otherwise values are joined by
            // ';', so dashes {4, 2} give "4.0;2.0".
            float[] da = bs.getDashArray();
            if (da == null)
                sb.append("null");
            else
                for (int i = 0; i < da.length; i++) {
                    if (i > 0)
                        sb.append(";");
                    sb.append(da[i]);
                }
            sb.append("|");
            sb.append(bs.getDashPhase());
            return sb.toString();
        } else if (o instanceof PlotMark) {
            PlotMark pm = (PlotMark) o;
            StringBuffer sb = new StringBuffer();
            // The shape is stored by name and the size through intValue, so any fractional size is
            // dropped.
            sb.append(pm.getShape().getName());
            sb.append("|");
            sb.append(pm.getSize().intValue());
            return sb.toString();
        }
        // else
        throw new RuntimeException("Settings : doesn't know how to code a [" + o.getClass().toString() + "]");
    }

    /**
     * Inverse function of code (an empty string gives null)
     */
    private static Object decode(String str, Class cl) {
        // An empty string means no value, matching code(null).
        if (str.length() <= 0)
            return null;

        if (cl == String.class) {
            return str;
        } else if (cl == Color.class) {
            // Color.decode accepts only integer strings (decimal, 0x/#-hex or octal) and throws
            // NumberFormatException otherwise, which is not caught here.
            return Color.decode(str);
        } else if (cl == Integer.class) {
            // A malformed number throws NumberFormatException out to the caller of getObject,
            // unlike the Font, BasicStroke and PlotMark branches, which log and fall back.
            return new Integer(str);
        } else if (cl == Double.class) {
            return new Double(str);
        } else if (cl == Boolean.class) {
            // Any text other than "true" in any case decodes to false.
            return Boolean.valueOf(str);
        } else if (cl == Font.class) {
            StringTokenizer st = new StringTokenizer(str, "|");
            // StringTokenizer skips empty fields, so "Dialog||12" counts two tokens and falls back
            // to the default font.
            if (st.countTokens() != 3) {
                logger.warn("Can't decode Font string [" + str + "]");
                return new Font("Dialog", 0, 12);
            } else {
                String fontName = st.nextToken();
                String fontStyle = st.nextToken();
                String fontSize = st.nextToken();
                int style = 0;
                try {
                    style = Integer.parseInt(fontStyle);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode Font string style part [" + str + "]");
                }
                int size = 12;
                try {
                    size = Integer.parseInt(fontSize);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode Font string size part [" + str + "]");
                }
                return new Font(fontName, style, size);
            }
        } else if (cl == BasicStroke.class) {
            StringTokenizer st = new StringTokenizer(str, "|");
            // Any field count other than six gives a default stroke; within six fields each bad
            // number is logged and replaced by the default set just before its parse.
            if (st.countTokens() != 6) {
                logger.warn("Can't decode BasicStroke string [" + str + "]");
                return new BasicStroke();
            } else {
                String bsWidthStr = st.nextToken();
                String bsEndCapStr = st.nextToken();
                String bsLineJoinStr = st.nextToken();
                String bsMiterLimitStr = st.nextToken();
                String bsDashArrayStr = st.nextToken();
                String bsDashPhaseStr = st.nextToken();
                float bsWidth = 1.0f;
                try {
                    bsWidth = Float.parseFloat(bsWidthStr);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode BasicStroke string Width part [" + str + "]");
                }
                int bsEndCap = BasicStroke.CAP_BUTT;
                try {
                    bsEndCap = Integer.parseInt(bsEndCapStr);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode BasicStroke string EndCap part [" + str + "]");
                }
                int bsLineJoin = BasicStroke.JOIN_MITER;
                try {
                    bsLineJoin = Integer.parseInt(bsLineJoinStr);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode BasicStroke string LineJoin part [" + str + "]");
                }
                float bsMiterLimit = 1.0f;
                try {
                    bsMiterLimit = Float.parseFloat(bsMiterLimitStr);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode BasicStroke string MiterLimit part [" + str + "]");
                }
                // If any dash value fails to parse, the exception leaves the loop before the array
                // is allocated, so the stroke ends up undashed.
                float[] bsDashArray = null;
                if (bsDashArrayStr.equalsIgnoreCase("null")) {
                    bsDashArray = null;
                } else {
                    try {
                        List list = new ArrayList();
                        StringTokenizer st2 = new StringTokenizer(bsDashArrayStr, ";");
                        while (st2.hasMoreTokens()) {
                            String token = st2.nextToken();
                            list.add(new Float(token.trim()));
                        }
                        bsDashArray = new float[list.size()];
                        int i = 0;
                        for (Iterator it = list.iterator(); it.hasNext();) {
                            Float f = (Float) it.next();
                            bsDashArray[i++] = f.floatValue();
                        }
                    } catch (NumberFormatException e) {
                        logger.warn("Can't decode BasicStroke string DashArray part [" + str + "]");
                    }
                }
                float bsDashPhase = 1.0f;
                try {
                    bsDashPhase = Float.parseFloat(bsDashPhaseStr);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode BasicStroke string DashPhase part [" + str + "]");
                }
                // The BasicStroke constructor itself throws IllegalArgumentException for values it
                // rejects, such as a negative width, and that exception is not caught.
                return new BasicStroke(bsWidth, bsEndCap, bsLineJoin, bsMiterLimit, bsDashArray, bsDashPhase);
            }
        } else if (cl == PlotMark.class) {
            StringTokenizer st = new StringTokenizer(str, "|");
            if (st.countTokens() != 2) {
                logger.warn("Can't decode PlotMark string [" + str + "]");
                return new PlotMark(PlotMark.Circle.INSTANCE, 3);
            } else {
                String pmShapeName = st.nextToken();
                String pmSizeStr = st.nextToken();
                PlotMark.PlotMarkShape pmShape = PlotMark.Circle.INSTANCE;
                try {
                    // When the name lookup throws IllegalArgumentException, the Circle shape
                    // chosen above is kept.
                    pmShape = PlotMark.getShapeFromName(pmShapeName);
                } catch (IllegalArgumentException e2) {
                    logger.warn("Can't find PlotMark Shape [" + str + "]");
                }
                int pmSize = 3;
                try {
                    pmSize = Integer.parseInt(pmSizeStr);
                } catch (NumberFormatException e) {
                    logger.warn("Can't decode PlotMark string Size part [" + str + "]");
                }
                return new PlotMark(pmShape, pmSize);
            }
        }
        // else
        throw new RuntimeException("Settings : doesn't know how to decode a [" + cl.toString() + "]");
    }

    /** Obtains the setting corresponding to this key */
    public Object getObject(String key, Class cl) {
        // Value available ?
        if (keysValuesMap.containsKey(key)) {
            // The session map may hold null for a key whose stored string was empty; containsKey
            // is used so that null is returned at once instead of consulting the stores again.
            return keysValuesMap.get(key);
        }

        // Persistent setting
        // (taken first)
        {
            String s = persistentSettings.getString(key);
            if (s != null) {
                // The decoded value is cached, so a later change to the persistent string is not
                // seen in this session unless setObject replaces it.
                Object o = decode(s, cl);
                keysValuesMap.put(key, o);
                return o;
            }
        }

        // Factory-default settings
        // (mediaSettings have priority)
        {
            String s = factorySettings.getString(key);
            if (s != null) {
                // The factory string is decoded before the media check, so a factory value that
                // fails to decode throws even when a media value would override it.
                Object o = decode(s, cl);
                // Possible media settings
                String s2 = mediaSettings.getString(key);
                if (s2 != null)
                    o = decode(s2, cl);
                // Save and return
                keysValuesMap.put(key, o);
                return o;
            }
        }

        // Media-specific settings
        {
            // Reached only for keys with no factory default.
            String s = mediaSettings.getString(key);
            if (s != null) {
                Object o = decode(s, cl);
                // Save and return
                keysValuesMap.put(key, o);
                return o;
            }
        }

        // Nothing found
        return null;
    }

    /** Obtains the vector stored under key.number, key.1, key.2, ... */
    public Vector getVector(String key, Class cl) {
        // The number of entries in this vector
        String str = key + ".number";
        // Entries are numbered from 1; a key "colors" with colors.number=2 reads colors.1 and
        // colors.2, and a count of 0 gives an empty vector.
        Integer number = (Integer) getObject(str, Integer.class);
        if (number == null)
            return null;
        // Build vector
        Vector result = new Vector();
        for (int i = 1; i <= number.intValue(); i++) {
            String keySuffix = "." + Integer.toString(i);
            Object entry = getObject(key + keySuffix, cl);
            // One missing entry discards the whole vector.
            if (entry == null) {
                logger.error("Missing entry #" + i + " in Settings vector " + key);
                return null;
            } else {
                result.add(entry);
            }
        }
        return result;
    }

    /** true if a session, persistent or factory setting exists for this key */
    public boolean hasAValue(String key) {
        // Media settings are not consulted here, so a key defined only there gives false although
        // getObject would return it.
        if (keysValuesMap.containsKey(key))
            return true;
        if (persistentSettings.hasAValue(key))
            return true;
        if (factorySettings.hasAValue(key))
            return true;
        return false;
    }

    /**
     * Saves present settings into a persistent settings file
     */
    public void save() {
        // Only values previously passed to setObject with persistent true are written;
        // session-only values are lost at exit.
        persistentSettings.save();
    }

    /**
     * Stores this setting
     * 
     * @param persistent
     *            if true, also store it into the persistent settings
     */
    public void setObject(String key, Object o, boolean persistent) {
        // The session map is updated before coding, so an unsupported type still changes the
        // session value before code throws.
        keysValuesMap.put(key, o);
        if (persistent) {
            String s = code(o);
            persistentSettings.setString(key, s);
        }
    }

    /**
     * Stores the count under key.number and the elements under key.1 to key.n, the layout
     * getVector reads; entries beyond a shorter new vector are left in place but ignored because
     * the count limits reading.
     */
    public void setVector(String key, Vector v, boolean persistent) {

        // The count is written with the same persistence flag as the elements so a reload sees a
        // consistent vector.
        setObject(key + ".number", new Integer(v.size()), persistent);

        int i = 1;
        for (Iterator it = v.iterator(); it.hasNext(); i++) {
            Object o = it.next();
            setObject(key + "." + i, o, persistent);
        }

    }

    // ///////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////
    //
    // INSTANCE

    private static final MediaSettings mediaSettings = MediaSettings.instance;

    /**
     * These store instances are shared by every SessionSettings object; persistent strings written
     * by one are seen by all.
     */
    private static final FactorySettings factorySettings = FactorySettings.instance;

    private static final PersistentSettings persistentSettings = PersistentSettings.instance;

    /** contains values dynamically changed in the session */
    private HashMap keysValuesMap = new HashMap();
}
