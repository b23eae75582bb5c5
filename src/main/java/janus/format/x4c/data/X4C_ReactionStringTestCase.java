/*
 * Checks X4C_ReactionString parsing against a table of EXFOR reaction strings. Each string in
 * testReactionStrings is parsed, and sub-fields 1 to 9 are compared with the row of the same index
 * in expectedReactionSFs. The two arrays are matched by position, so they must keep the same
 * length and order. A string or row added to one array without the other causes an index error or
 * wrong comparisons.
 */
package janus.format.x4c.data;

import junit.framework.TestCase;

/**
 * Test cases for Exfor reaction string parsing.
 */
public class X4C_ReactionStringTestCase extends TestCase {

	/**
	 * The strings cover empty target and process fields, isomer suffixes such as -M and G+M,
	 * trailing blanks, and sub-fields 7 to 9 reached through consecutive commas.
	 */
	private final String[] testReactionStrings = {
	        "(N,EL),,DA",   
	        "(N,INL)6-C-12,PAR,DA",   
	        "(N,INL),PAR,DA",   
	        "(N,EL)6-C-0,,SIG",   
	        "(N,INL)6-C-12,PAR,SIG",   
	        "(N,EL)6-C-0,,DA",   
	        "(N,EL),,DA",   
	        "(N,EL)8-O-0,,DA",   
	        "(N,EL),,DA",   
	        "(N,INL)21-SC-45,PAR,SIG,G",   
	        "(N,G)37-RB-86-M,,SIG",   
	        "(N,G)37-RB-88,,SIG",   
	        "(N,G)39-Y-90-M,,SIG",   
	        "(N,INL)49-IN-115-M,,SIGS",   
	        "(N,2N)49-IN-114-M,,SIG ",   
	        "(N,2N)53-I-126,,SIGS",   
	        "(N,A)11-NA-24,,SIG ",   
	        "(N,P)15-P-32,,SIG  ",   
	        "(N,2N)25-MN-54,,SIG",   
	        "(N,A),,SIG",   
	        "(N,A),,DA ", 
	        "(N,2N)37-RB-84-M,,SIG",   
	        "(N,2N)37-RB-84-G+M,,SIG/SUMS",   
	        "(N,2N)37-RB-86-G+M,,SIG/SUMS",   
	        "(N,A)35-BR-82-G+M,,SIG/SUM ",   
	        "(N,P)36-KR-85-M,,SIG",   
	        "(N,P)36-KR-87,,SIG",   
	        "(N,TOT),,SIG",   
	        "(P,X)54-XE-136,CUM,SIG,,,EXPS",   
	        "(P,X)36-KR-82,CUM,SIG,,,EXP ",   
	        "(P,X)36-KR-83-G,CUM/UND,SIG,,,EXP",   
	        "(P,X)36-KR-84,CUM,SIG,,,EXP",   
	        "(P,INL)90-TH-232,PAR,DA,P,,EXP",   
	        "(P,INL)92-U-238,PAR,DA,P,,EXP ",   
	        "(P,INL)90-TH-232,PAR,DA,P,,EXP",   
	        "(P,INL)92-U-238,PAR,DA,P,,EXP "    };
	
	
	/**
	 * Expected rows use "" where the parser leaves a sub-field null, because getSF maps null to
	 * "". Column 0 is never compared. A trace of "(N,EL),,DA": the string starts with '(', so
	 * sub-field 1 is empty. N ends at ',' and EL at ')'. The next two separators are adjacent
	 * commas, which leaves 4 and 5 empty. DA has no following comma, so it becomes sub-field 6,
	 * and 7 to 9 are cleared.
	 */
	private final String[][] expectedReactionSFs = {	    	
		{null, "", "N", "EL", "", "", "DA", "", "", "" },
		{null, "", "N", "INL", "6-C-12", "PAR", "DA", "", "", "" },                      
		{null, "", "N", "INL", "", "PAR", "DA", "", "", "" },                               
		{null, "", "N", "EL", "6-C-0", "", "SIG", "", "", "" },                        
		{null, "", "N", "INL", "6-C-12", "PAR", "SIG", "", "", "" },               
		{null, "", "N", "EL", "6-C-0", "", "DA", "", "", "" },                        
		{null, "", "N", "EL", "", "", "DA", "", "", "" },                                 
		{null, "", "N", "EL", "8-O-0", "", "DA", "", "", "" },                        
		{null, "", "N", "EL", "", "", "DA", "", "", "" },                                 
		{null, "", "N", "INL", "21-SC-45", "PAR", "SIG", "G", "", "" },            
		{null, "", "N", "G", "37-RB-86-M", "", "SIG", "", "", "" },           
		{null, "", "N", "G", "37-RB-88", "", "SIG", "", "", "" },           
		{null, "", "N", "G", "39-Y-90-M", "", "SIG", "", "", "" },           
		{null, "", "N", "INL", "49-IN-115-M", "", "SIGS", "", "", "" },       
		{null, "", "N", "2N", "49-IN-114-M", "", "SIG", "", "", "" },     
		{null, "", "N", "2N", "53-I-126", "", "SIGS", "", "", "" },         
		{null, "", "N", "A", "11-NA-24", "", "SIG", "", "", "" },       
		{null, "", "N", "P", "15-P-32", "", "SIG", "", "", "" },         
		{null, "", "N", "2N", "25-MN-54", "", "SIG", "", "", "" },   
		{null, "", "N", "A", "", "", "SIG", "", "", "" },                    
		{null, "", "N", "A", "", "", "DA", "", "", "" },                      
		{null, "", "N", "2N", "37-RB-84-M", "", "SIG", "", "", "" },   
		{null, "", "N", "2N", "37-RB-84-G+M", "", "SIG/SUMS", "", "", "" },       
		{null, "", "N", "2N", "37-RB-86-G+M", "", "SIG/SUMS", "", "", "" },         
		{null, "", "N", "A", "35-BR-82-G+M", "", "SIG/SUM", "", "", "" },       
		{null, "", "N", "P", "36-KR-85-M", "", "SIG", "", "", "" },     
		{null, "", "N", "P", "36-KR-87", "", "SIG", "", "", "" },                         
		{null, "", "N", "TOT", "", "", "SIG", "", "", "" },                              
		{null, "", "P", "X", "54-XE-136", "CUM", "SIG", "", "", "EXPS" },                
		{null, "", "P", "X", "36-KR-82", "CUM", "SIG", "", "", "EXP" },                  
		{null, "", "P", "X", "36-KR-83-G", "CUM/UND", "SIG", "", "", "EXP" },    
		{null, "", "P", "X", "36-KR-84", "CUM", "SIG", "", "", "EXP" },                  
		{null, "", "P", "INL", "90-TH-232", "PAR", "DA", "P", "", "EXP" },           
		{null, "", "P", "INL", "92-U-238", "PAR", "DA", "P", "", "EXP" },                
		{null, "", "P", "INL", "90-TH-232", "PAR", "DA", "P", "", "EXP" },               
		{null, "", "P", "INL", "92-U-238", "PAR", "DA", "P", "", "EXP" }
	};
	


	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for 'janus.format.x4c.data.X4C_ReactionString.X4C_ReactionString(String)'
	 */
	public void testX4C_ReactionString() {
		for (int i=0; i<testReactionStrings.length; i++) {
			X4C_ReactionString rs = new X4C_ReactionString(testReactionStrings[i]);
			// Index 0 is skipped because the parser never fills it.
			for (int j=1; j<10; j++) {
				// Trailing blanks, as in "SIG ", are expected to vanish because each sub-field is
				// trimmed. The message names the string index and the sub-field, so a failure
				// points at the exact cell of the table.
				assertEquals("rs("+i+").getSF("+j+")", expectedReactionSFs[i][j], rs.getSF(j));
			}
		}
	}

}
