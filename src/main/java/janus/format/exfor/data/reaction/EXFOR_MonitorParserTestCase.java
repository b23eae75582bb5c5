/*
 * Checks that EXFOR_MonitorParser accepts monitor codes with and without a heading, both for a
 * single reaction and for a parenthesised ratio.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.format.exfor.EXFOR_Exception;

import junit.framework.TestCase;

public class EXFOR_MonitorParserTestCase extends TestCase {
	
	private static ArcDicProvider dicProvider = ArcDicResourceProvider.INSTANCE;
	
	
	public void testWithHeading() {
		testParse(false, "(MONIT1)94-PU-239(N,F),,SIG");
		// The first group "(MONIT1)" has no inner parenthesis, so only it is taken as the heading
		// and the ratio that follows is parsed as the reaction.
		testParse(false, "(MONIT1)(94-PU-239(N,F),,SIG)/(92-U-235(N,F),,SIG)");
	}
	
	public void testWithoutHeading() {
		testParse(false, "94-PU-239(N,F),,SIG");
		testParse(false, "(94-PU-239(N,F),,SIG)/(92-U-235(N,F),,SIG)");
	}
	
	private void testParse(boolean shouldFail, String code) {
		try {
			EXFOR_MonitorParser.parse(dicProvider, code);
			if (shouldFail) fail("Parsing of ["+code+"] should fail");
		}
		catch (EXFOR_Exception e) {
			if (!shouldFail) fail("Parsing of ["+code+"] failed : " + e.getMessage());
		}
	}
}
