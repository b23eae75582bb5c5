/*
 * Checks that EXFOR_AssumedParser accepts headed reaction codes and rejects a code with no comma
 * or with an unknown reaction.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.format.exfor.EXFOR_Exception;

import junit.framework.TestCase;

public class EXFOR_AssumedParserTestCase extends TestCase {
	
	private static ArcDicProvider dicProvider = ArcDicResourceProvider.INSTANCE;
	
	
	public void testValids() {
		testParse(false, "ASSUM,26-FE-57(N,EL),,WID");
		testParse(false, "ASSUM1,26-FE-57(N,EL),,WID");
		testParse(false, "ASSUM,13-AL-27(P,3N+3P)11-NA-22,,SIG,,,EXP");
	}
	
	public void testInvalids() {
		testParse(true, "ASSUM");
		testParse(true, "ASSUM,BAD-REACTION(N,EL),,WID");
	}
	
	/**
	 * Passes when the parse outcome matches shouldFail: an exception is reported only when success
	 * was expected, and a success only when failure was.
	 */
	private void testParse(boolean shouldFail, String code) {
		try {
			EXFOR_AssumedParser.parse(dicProvider, code);
			if (shouldFail) fail("Parsing of ["+code+"] should fail");
		}
		catch (EXFOR_Exception e) {
			if (!shouldFail) fail("Parsing of ["+code+"] failed : " + e.getMessage());
		}
	}
}
