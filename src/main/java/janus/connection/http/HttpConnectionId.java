/*
 * A connection id that holds only a url. It round-trips through the external form by way of
 * getProperties and buildFromProperties, and its openConnection always throws.
 */
package janus.connection.http;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;

import java.util.Properties;

/**
 * Id of a connection to a Janis server over HTTP (external form
 * <code>HTTP:label=...|url=...</code>). This build has no HTTP read connection, so opening one
 * fails.
 */
public class HttpConnectionId extends JanisConnectionId {
    public static final long serialVersionUID = 5350643909130537284L;

    public static final String HTTP_PREFIX = "HTTP";
    public static final String KEY_URL = "url";

    private String url;

    public HttpConnectionId(String url) {
        this.url = url;
    }

    /**
     * Returns null when there is no url. The label defaults to the url.
     */
    public static HttpConnectionId buildFromProperties(Properties p) {
        String url = p.getProperty(KEY_URL);
        if (url == null)
            return null;
        HttpConnectionId result = new HttpConnectionId(url);
        String label = p.getProperty(KEY_LABEL);
        // A missing label falls back to the url, so every id built here has a label and is shown
        // by it.
        result.setLabel(label == null ? url : label);
        return result;
    }

    public String getUrl() {
        return url;
    }

    public JanisReadConnection openConnection() throws JanisConnectionException {
        throw new JanisConnectionException("HTTP connections are not available : " + url);
    }

    public String getExternalFormPrefix() {
        return HTTP_PREFIX;
    }

    public Properties getProperties() {
        Properties p = new Properties();
        p.setProperty(KEY_URL, url);
        return p;
    }

    public int compareToImpl(JanisConnectionId id) {
        // Only the url orders two HTTP ids, so ids that differ only in their label compare as 0
        // without being equal.
        return url.compareTo(((HttpConnectionId) id).url);
    }

    public boolean equals(Object o) {
        if (!(o instanceof HttpConnectionId))
            return false;
        HttpConnectionId other = (HttpConnectionId) o;
        // Equality needs the same url and the same label, where the labels are either both null or
        // equal.
        return url.equals(other.url) && (label == null ? other.label == null : label.equals(other.label));
    }

    public int hashCode() {
        // The hash uses only the url, which stays consistent with equals because equal ids always
        // share a url.
        return url.hashCode();
    }
}
