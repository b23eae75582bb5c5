/*
 * Identifies a serialized base by either a directory or a URL, never both, and opens it by reading
 * the base.dat file found there. The location, a file path or the URL's external form, drives
 * ordering and hashing. The location is also what the properties record, so buildFromProperties
 * can rebuild the id. Only the directory form can be written, through a filter output over that
 * directory.
 */
package janus.database.serialized;

import janus.connection.JanisConnectionId;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.BaseIdVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * A base stored as serialized objects : the file base.dat in a directory, or under a URL
 * (read only).
 */
public class SerializedBaseId extends BaseId {

    public static final long serialVersionUID = 5350643909130537284L;

    public static final String SERIALIZED_PREFIX = "SERIALIZED";

    public static final String KEY_FILE = "file";

    public static final String KEY_URL = "url";

    private final File file;

    private final URL url;

    public SerializedBaseId(File file) {
        this.file = file;
        this.url = null;
    }

    public SerializedBaseId(URL url) {
        this.file = null;
        this.url = url;
    }

    /** @return the id, or null when the properties hold neither a file nor a URL */
    public static SerializedBaseId buildFromProperties(Properties p) {
        SerializedBaseId result;
        // A file entry wins when both keys are present; a malformed URL, like a missing location,
        // gives null instead of an exception.
        if (p.getProperty(KEY_FILE) != null) {
            result = new SerializedBaseId(new File(p.getProperty(KEY_FILE)));
        } else if (p.getProperty(KEY_URL) != null) {
            try {
                result = new SerializedBaseId(new URL(p.getProperty(KEY_URL)));
            } catch (MalformedURLException e) {
                return null;
            }
        } else {
            return null;
        }
        result.setLabel(p.getProperty(KEY_LABEL));
        return result;
    }

    /** @return the directory of the base, or null for a base under a URL */
    public File getFile() {
        return file;
    }

    public void accept(BaseIdVisitor visitor) {
        visitor.visitSerializedBaseId(this);
    }

    private String getLocation() {
        return file != null ? file.getPath() : url.toExternalForm();
    }

    public int compareToImpl(JanisConnectionId id) {
        // Assumes the other id is a SerializedBaseId too; ids are ordered by their location text.
        return getLocation().compareTo(((SerializedBaseId) id).getLocation());
    }

    public boolean equals(Object o) {
        if (!(o instanceof SerializedBaseId)) {
            return false;
        }
        SerializedBaseId other = (SerializedBaseId) o;
        // Label and file are compared as well as the location; the hash uses the location only,
        // which equal ids always share.
        return (label == null ? other.label == null : label.equals(other.label))
            && (file == null ? other.file == null : file.equals(other.file))
            && getLocation().equals(other.getLocation());
    }

    public int hashCode() {
        return getLocation().hashCode();
    }

    public String getExternalFormPrefix() {
        return SERIALIZED_PREFIX;
    }

    public Properties getProperties() {
        Properties p = new Properties();
        if (file != null) {
            p.setProperty(KEY_FILE, file.getPath());
        } else {
            p.setProperty(KEY_URL, url.toExternalForm());
        }
        return p;
    }

    public Base openBase() throws BaseException {
        try {
            if (file != null) {
                return new SerializedBase(this, new FileInputStream(new File(file, SerializedDatabaseLevel.BASE_FILE_NAME)));
            }
            // The file name is resolved against the URL, so the URL must end with a slash to name
            // the directory; otherwise its last path segment is replaced by base.dat.
            return new SerializedBase(this, new URL(url, SerializedDatabaseLevel.BASE_FILE_NAME).openStream());
        } catch (IOException e) {
            throw new BaseException("Can't open " + getLocation(), e);
        }
    }

    /** Only a base in a directory can be written */
    public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException {
        if (file == null) {
            // A URL gives only a read stream, so no output is offered for it.
            throw new BaseException("A base under a URL can't be written : " + getLocation());
        }
        return new SerializedFilterOutput(this, file);
    }
}
