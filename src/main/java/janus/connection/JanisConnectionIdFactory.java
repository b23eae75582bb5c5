package janus.connection;

import janus.connection.http.HttpConnectionId;
import janus.database.BaseIdFactory;
import janus.database.UnknownDatabaseLevelId;
import janus.tools.StringToolbox;

import java.util.Properties;

/**
 * Reads a connection id back from its external form <code>PREFIX:key=value|key=value...</code>.
 */
public class JanisConnectionIdFactory {

    public static final char PREFIX_SEPARATOR = ':';
    public static final char PAIR_SEPARATOR = '|';
    public static final char VALUE_SEPARATOR = '=';

    private JanisConnectionIdFactory() {
    }

    /**
     * @return the id, or null when the text is malformed or its settings are not usable.
     * @throws UnknownDatabaseLevelId when the prefix names no known kind of connection.
     */
    public static JanisConnectionId buildFromString(String externalForm) throws UnknownDatabaseLevelId {
        String prefix = getPrefix(externalForm);
        if (prefix == null)
            return null;
        if (HttpConnectionId.HTTP_PREFIX.equals(prefix)) {
            Properties p = parseProperties(externalForm);
            return (p == null) ? null : HttpConnectionId.buildFromProperties(p);
        }
        if (!BaseIdFactory.isKnownPrefix(prefix))
            throw new UnknownDatabaseLevelId("Unknown connection type [" + prefix + "] in [" + externalForm + "]");
        return BaseIdFactory.buildFromString(externalForm);
    }

    /**
     * The text before the first ':', or null when there is none.
     */
    public static String getPrefix(String externalForm) {
        if (externalForm == null)
            return null;
        int i = externalForm.indexOf(PREFIX_SEPARATOR);
        if (i <= 0)
            return null;
        return externalForm.substring(0, i).trim();
    }

    /**
     * The key=value pairs after the first ':', split at '|' and each at its first '=' (values may
     * hold '=' and ':', as JDBC URLs do). Empty pairs are skipped. The label is unescaped.
     * 
     * @return the properties, or null when a pair has no '=' or there is no prefix.
     */
    public static Properties parseProperties(String externalForm) {
        if (getPrefix(externalForm) == null)
            return null;
        String body = externalForm.substring(externalForm.indexOf(PREFIX_SEPARATOR) + 1);
        Properties result = new Properties();
        int start = 0;
        while (start <= body.length()) {
            int end = body.indexOf(PAIR_SEPARATOR, start);
            if (end < 0)
                end = body.length();
            String pair = body.substring(start, end);
            if (pair.trim().length() > 0) {
                int eq = pair.indexOf(VALUE_SEPARATOR);
                if (eq <= 0)
                    return null;
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1);
                result.setProperty(key, JanisConnectionId.KEY_LABEL.equals(key) ? unescapeLabel(value) : value);
            }
            start = end + 1;
        }
        return result;
    }

    /** The label with "%25" for '%' and "%7C" for '|', so it holds no pair separator. */
    static String escapeLabel(String label) {
        return StringToolbox.replace(StringToolbox.replace(label, "%", "%25"), "|", "%7C");
    }

    static String unescapeLabel(String label) {
        return StringToolbox.replace(StringToolbox.replace(label, "%7C", "|"), "%25", "%");
    }
}
