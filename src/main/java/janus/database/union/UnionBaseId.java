/*
 * Identifies a union by its set of member connection ids, and turns that set into properties and
 * back. getProperties writes each member's external form, sorted and URL-encoded, under member.1,
 * member.2 and so on. buildFromProperties reads those keys from 1 up to the first gap and rebuilds
 * each member through JanisConnectionIdFactory. openBase opens each member that is a BaseId and
 * wraps them in a UnionBase; a union can't be written.
 */
package janus.database.union;

import janus.connection.JanisConnectionId;
import janus.connection.JanisConnectionIdFactory;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.BaseIdVisitor;
import janus.database.UnknownDatabaseLevelId;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Several bases opened as one UnionBase. The members are kept in the properties as
 * "member.1", "member.2"... holding their external forms, URL-encoded.
 */
public class UnionBaseId extends BaseId {

    public static final long serialVersionUID = 5350643909130537284L;

    public static final String UNION_PREFIX = "UNION";

    public static final String KEY_MEMBER = "member.";

    private static final String ENCODING = "UTF-8";

    /** JanisConnectionId */
    private final Set members;

    /**
     * The set is stored as passed; its iteration order becomes the order of the opened bases, and
     * so decides which member serves a search.
     */
    public UnionBaseId(Set members) {
        this.members = members;
    }

    /** @return the id, or null when a member can't be read */
    public static UnionBaseId buildFromProperties(Properties p) {
        // A HashSet drops duplicate members, and reading stops at the first missing number: with
        // member.1, member.2 and member.4, only two are read.
        Set members = new HashSet();
        try {
            for (int i = 1; p.getProperty(KEY_MEMBER + i) != null; i++) {
                JanisConnectionId member = JanisConnectionIdFactory.buildFromString(
                    URLDecoder.decode(p.getProperty(KEY_MEMBER + i), ENCODING));
                if (member == null) {
                    // One unreadable member makes the whole id null rather than a partial union.
                    return null;
                }
                members.add(member);
            }
        } catch (UnknownDatabaseLevelId e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(ENCODING);
        }
        UnionBaseId result = new UnionBaseId(members);
        result.setLabel(p.getProperty(KEY_LABEL));
        return result;
    }

    public void accept(BaseIdVisitor visitor) {
        visitor.visitUnionBaseId(this);
    }

    /** @return the external forms of the members, sorted */
    private List getMembersForms() {
        // Sorting by external form gives the same list for equal member sets whatever their
        // iteration order, so the numbering of properties and comparisons are repeatable.
        TreeSet forms = new TreeSet();
        for (Iterator it = members.iterator(); it.hasNext();) {
            forms.add(((JanisConnectionId) it.next()).toExternalForm());
        }
        return new ArrayList(forms);
    }

    public int compareToImpl(JanisConnectionId id) {
        // The bracketed list texts are compared character by character, such as "[A, B]" before
        // "[A, C]"; the label plays no part.
        return getMembersForms().toString().compareTo(((UnionBaseId) id).getMembersForms().toString());
    }

    public boolean equals(Object o) {
        if (!(o instanceof UnionBaseId)) {
            return false;
        }
        UnionBaseId other = (UnionBaseId) o;
        // Ids with the same members but different labels are not equal; hashCode uses only the
        // members, so equal ids still get equal hashes.
        return (label == null ? other.label == null : label.equals(other.label)) && members.equals(other.members);
    }

    public int hashCode() {
        return members.hashCode();
    }

    public String getExternalFormPrefix() {
        return UNION_PREFIX;
    }

    public Properties getProperties() {
        Properties p = new Properties();
        List forms = getMembersForms();
        try {
            for (int i = 0; i < forms.size(); i++) {
                // The index is shifted by one so keys start at member.1, the first key
                // buildFromProperties looks for.
                p.setProperty(KEY_MEMBER + (i + 1), URLEncoder.encode((String) forms.get(i), ENCODING));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(ENCODING);
        }
        return p;
    }

    /** Opens every member ; if one fails, those already opened are shut down */
    public Base openBase() throws BaseException {
        List bases = new ArrayList();
        try {
            for (Iterator it = members.iterator(); it.hasNext();) {
                Object member = it.next();
                // A member that is a connection id but not a BaseId makes the open fail before any
                // further member is tried.
                if (!(member instanceof BaseId)) {
                    throw new BaseException("Not a base : " + member);
                }
                bases.add(((BaseId) member).openBase());
            }
        } catch (BaseException e) {
            // Bases already opened are shut down before the error is rethrown; errors from those
            // shutdowns are dropped.
            for (Iterator it = bases.iterator(); it.hasNext();) {
                try {
                    ((Base) it.next()).shutdown();
                } catch (BaseException e2) {
                    // the first error is the one reported
                }
            }
            throw e;
        }
        return new UnionBase(this, bases);
    }

    public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException {
        throw new BaseException("A union of bases can't be written");
    }
}
