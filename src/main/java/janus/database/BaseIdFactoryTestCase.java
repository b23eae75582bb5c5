/*
 * Checks that BaseIdFactory picks the id class from the prefix of the external form, and that ids
 * come back equal after a trip through that form. Labels holding the pair separator and the escape
 * character survive the trip. Malformed or unusable texts give null from BaseIdFactory, while
 * JanisConnectionIdFactory throws UnknownDatabaseLevelId for an unknown prefix.
 */
package janus.database;

import janus.connection.JanisConnectionIdFactory;
import janus.database.cinda.CindaBaseId;
import janus.database.cinda200x.Cinda200xBaseId;
import janus.database.dummy.DummyBaseId;
import janus.database.local.LocalBaseId;
import janus.database.local.exfor.EXFORBaseId;
import janus.database.nea.eva.EvaBaseId;
import janus.database.serialized.SerializedBaseId;
import janus.database.union.UnionBaseId;

import junit.framework.TestCase;

/**
 * BaseIdFactory picks the id class from the prefix of the external form.
 */
public class BaseIdFactoryTestCase extends TestCase {

    /**
     * The URL value holds ':', ';' and '='; parseProperties keeps them because it splits each pair
     * only at its first '=' and the URL holds no '|'.
     */
    private static final String JDBC = "jdbc.url=jdbc:h2:/tmp/janis/db;MODE=Oracle|jdbc.user=janis";

    public void testEachPrefix() {
        assertTrue(BaseIdFactory.buildFromString("LOCAL:label=l|root=/data|" + JDBC) instanceof LocalBaseId);
        assertTrue(BaseIdFactory.buildFromString("EXFOR:label=x|root=/data|" + JDBC) instanceof EXFORBaseId);
        assertTrue(BaseIdFactory.buildFromString("CINDA:label=c|" + JDBC) instanceof CindaBaseId);
        assertTrue(BaseIdFactory.buildFromString("CINDA200X:label=c|" + JDBC) instanceof Cinda200xBaseId);
        assertTrue(BaseIdFactory.buildFromString("EVA:label=e|evafilesroot=/eva|" + JDBC) instanceof EvaBaseId);
        assertTrue(BaseIdFactory.buildFromString("DUMMY:label=d|verbose=true") instanceof DummyBaseId);
        assertTrue(BaseIdFactory.buildFromString("SERIALIZED:label=s|file=/tmp/base") instanceof SerializedBaseId);
        assertTrue(BaseIdFactory.buildFromString("UNION:label=u") instanceof UnionBaseId);
    }

    public void testRoundTrip() throws UnknownDatabaseLevelId {
        BaseId id = BaseIdFactory.buildFromString("CINDA200X:label=c2|" + JDBC);
        // Goes through JanisConnectionIdFactory: CINDA200X is not the HTTP prefix, so after the
        // known-prefix check the text is handed to BaseIdFactory.
        assertEquals(id, JanisConnectionIdFactory.buildFromString(id.toExternalForm()));
        id = new DummyBaseId("dummy", "/tmp/log", true);
        assertEquals(id, BaseIdFactory.buildFromString(id.toExternalForm()));
        // a label holding the pair separator and the escape character
        id = new DummyBaseId("a|b 100%7C", "/tmp/log", true);
        assertEquals("a|b 100%7C", BaseIdFactory.buildFromString(id.toExternalForm()).getLabel());
    }

    public void testUnusable() {
        // Each unusable text gives null, not an exception: an unknown prefix, no ':' at all, or a
        // pair with no '='.
        assertNull(BaseIdFactory.buildFromString("NOSUCHBASE:label=x"));
        assertNull(BaseIdFactory.buildFromString("no prefix"));
        assertNull(BaseIdFactory.buildFromString("CINDA:label"));
        // the id class refuses settings without a connection
        assertNull(BaseIdFactory.buildFromString("CINDA:label=c"));
    }

    public void testUnknownConnectionKind() {
        // The same text that BaseIdFactory turns into null makes this factory throw.
        try {
            JanisConnectionIdFactory.buildFromString("NOSUCHBASE:label=x");
            fail("UnknownDatabaseLevelId expected");
        } catch (UnknownDatabaseLevelId e) {
        }
    }
}
