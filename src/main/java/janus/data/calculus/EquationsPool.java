/*
 * Keeps a single user-wide list of equations, each paired with an auto-apply flag, and persists it
 * by Java serialization to a file in the user's home directory. getInstance loads that file once
 * and falls back to an empty pool when it is missing or unreadable. Every mutator changes the
 * list, then notifies listeners through the lazily built event sender, then rewrites the whole
 * file, so listeners see a change before it reaches disk. Listeners are not persisted because the
 * sender is transient.
 */
package janus.data.calculus;

import janus.tools.io.JanisObjectInputStream;
import janus.tools.io.JanisObjectOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Pool des equations, sauvegarde dans le repertoire de l'utilisateur.
 */
public class EquationsPool implements Serializable {

    /**
     * Must stay unchanged for existing pool files to keep deserializing; a mismatch surfaces as
     * the InvalidClassException handled in load.
     */
    public static final long serialVersionUID = 5350643909130537284L;

    private static final Logger logger = Logger.getLogger(EquationsPool.class);

    /**
     * Created on the first getInstance call and kept for the rest of the JVM's life.
     */
    private static EquationsPool instance;

    private static final String FILE_NAME = "janis_equations.bin";

    /**
     * la liste des entrees du pool
     */
    private List entriesList;

    /**
     * Transient, so a deserialized pool arrives with this null and getEventSender rebuilds it on
     * first use, with no listeners.
     */
    private transient EquationsPoolEventSender eventSender = null;

    /**
     * Constructeur prive
     */
    private EquationsPool() {
        entriesList = new ArrayList();
    }

    /**
     * Ajoute une equation au pool
     * 
     * @param newEquation
     */
    public void addEquation(Equation newEquation) {
        // New equations start with auto-apply off; no name check is made, so a duplicate name adds
        // a second entry that getEntry reaches only after the earlier one is removed.
        EquationsPoolEntry newEntry = new EquationsPoolEntry(newEquation, false);
        entriesList.add(newEntry);
        getEventSender().fireEntryAdded(newEntry);
        save(this);
    }

    public void addEquationsPoolListener(EquationsPoolListener listener) {
        logger
                .debug("addEquationsPoolListener(" + listener.getClass() + ")");
        getEventSender().addListener(listener);
    }

    /**
     * Linear scan by equation name returning the first match, or null when none matches.
     */
    private EquationsPoolEntry getEntry(String equationName) {
        for (Iterator it = entriesList.iterator(); it.hasNext();) {
            EquationsPoolEntry entry = (EquationsPoolEntry) it.next();
            if (entry.getEquation().getName().equals(equationName)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Retourne la liste des entrees du pool
     * 
     * @return la liste des entrees du pool
     */
    public List getEquationsPoolEntries() {
        // The live list is returned, so changes made through it skip both the events and the save.
        return entriesList;
    }

    /**
     * Retourne l'emetteur d'evenements
     * 
     * @return l'emetteur d'evenements
     */
    public EquationsPoolEventSender getEventSender() {
        if (eventSender == null) {
            eventSender = new EquationsPoolEventSender(this);
        }
        return eventSender;
    }

    /**
     * Retourne l'instance du pool
     * 
     * @return l'instance du pool
     */
    public static EquationsPool getInstance() {
        if (instance == null) {
            instance = load();
            // load returns null both when no file exists and on any read failure; either case
            // yields an empty pool that is written to disk only on its next mutation.
            if (instance == null) {
                instance = new EquationsPool();
            }
        }
        return instance;
    }

    /**
     * Charge le pool d'un fichier
     */
    private static EquationsPool load() {
        try {
            File file = new File(System.getProperty("user.home")
                    + File.separator + FILE_NAME);
            if (!file.exists()) {
                return null;
            }
            JanisObjectInputStream in = new JanisObjectInputStream(
                    new FileInputStream(file));
            // The cast throws ClassCastException if the file holds another type, which the
            // Throwable handler below turns into null.
            EquationsPool result = (EquationsPool) in.readObject();
            in.close();
            return result;
        } catch (InvalidClassException e) {
            // don't forget it : file format HAS changed
            logger.error("Can't load Equations pool (InvalidClassException)");
            // Raised when the stored class description no longer matches this class, for example
            // after a serialVersionUID change; the next save replaces the stale file.
            return null;
        } catch (IOException e) {
            logger.error("Can't load Equations pool (I/O)", e);
            return null;
        } catch (ClassNotFoundException e) {
            logger.error("Can't load Equations pool (CNF)", e);
            return null;
        } catch (Throwable t) {
            logger.error("Can't load Equations pool", t);
            return null;
        }
    }

    /**
     * Enleve une equation du pool
     * 
     * @param equationName
     */
    public void removeEquation(String equationName) {
        EquationsPoolEntry entry = getEntry(equationName);
        if (entry == null) {
            // Unlike getEntry, a missing name is an error here.
            throw new RuntimeException("Equation [" + equationName
                    + "] not found in pool");
        }
        // List.remove uses equals, which EquationsPoolEntry does not override, so exactly the
        // instance found above is removed.
        entriesList.remove(entry);
        getEventSender().fireEntryRemoved(entry);
        save(this);
    }

    public void removeEquationsPoolListener(EquationsPoolListener listener) {
        logger.debug("removeEquationsPoolListener(" + listener.getClass() + ")");
        getEventSender().removeListener(listener);
    }

    /**
     * Sauvegarde le pool dans un fichier
     * 
     * @param pool
     */
    private static void save(EquationsPool pool) {
        try {
            File file = new File(System.getProperty("user.home")
                    + File.separator + FILE_NAME);
            // The pool is serialized to a sibling .tmp file first, so a failed write leaves the
            // previous file in place.
            File tmpFile = new File(file.getPath() + ".tmp");
            JanisObjectOutputStream out = new JanisObjectOutputStream(
                    new FileOutputStream(tmpFile));
            out.writeObject(pool);
            out.close();
            if (file.exists()) {
                // The old file is removed only once the new pool has been fully written.
                file.delete();
            }
            // renameTo reports failure by returning false rather than throwing, hence the explicit
            // check.
            if (!tmpFile.renameTo(file)) {
                logger.error("Can't save Equations pool (rename)");
            }
        } catch (IOException e) {
            // Save failures are only logged; the in-memory pool keeps the change and callers are
            // not told.
            logger.error("Can't save Equations pool (I/O)", e);
        }
    }

    public void setAutoApply(String equationName, boolean autoApply) {
        EquationsPoolEntry entry = getEntry(equationName);
        // Events and a save happen only when the flag actually changes, so repeated calls with the
        // same value do nothing.
        if (entry.isAutoApply() != autoApply) {
            entry.setAutoApply(autoApply);
            getEventSender().fireEntryAutoApplyChanged(entry);
            save(this);
        }
    }

    /**
     * Une entree du pool : une equation et un drapeau qui indique si elle peut
     * etre appliquee automatiquement
     */
    public static class EquationsPoolEntry implements Serializable {
        /**
         * Same value as the outer class; changing either makes older saved pools fail to load.
         */
        public static final long serialVersionUID = 5350643909130537284L;
        private Equation equation;
        private boolean autoApply;

        public EquationsPoolEntry(Equation equation, boolean autoApply) {
            this.equation = equation;
            this.autoApply = autoApply;
        }

        public Equation getEquation() {
            return equation;
        }

        public boolean isAutoApply() {
            return autoApply;
        }

        public void setAutoApply(boolean autoApply) {
            this.autoApply = autoApply;
        }
    }

}
