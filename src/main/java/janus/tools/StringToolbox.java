package janus.tools;

import java.util.StringTokenizer;

public class StringToolbox {
	// only static methods, no instanciation
	private StringToolbox()
	{
	}
	public static int count( String s, char ch){
		int count = 0;
		for( int i = 0; i < s.length() ; i++)
			if( s.charAt( i) == ch) count++;
		return count;
	}

	public static String leftJustisfy( String s, int fieldLength)
	{
		return leftJustisfy( s, fieldLength, ' ');
	}
	
	
	public static String leftJustisfy( String s, int fieldLength, char paddingChar)
	{
		int sLength = s.length();
		// Longer strings are returned whole, never truncated.
		if( sLength >= fieldLength){
			return s;
		}
		StringBuffer sb = new StringBuffer( fieldLength);
		sb.append( s);
		int nbPadding = fieldLength - sLength;
		for( int i = 0; i < nbPadding ; i++){
			sb.append( paddingChar);
		}
		return sb.toString();
	}

	public static String replace( String toUpdate, String oldPattern, String newPattern)
	{
		// An empty pattern would match at every index and never advance, so the input is returned
		// unchanged.
		if( oldPattern.length() <= 0) return toUpdate;
		
		String result = toUpdate;
		int iPattern= result.indexOf( oldPattern, 0);
		while( iPattern >= 0){
			result =
				result.substring( 0, iPattern)+newPattern+result.substring( iPattern+oldPattern.length());
			// The search resumes after the inserted text, so a newPattern containing oldPattern is
			// not replaced again. For example, replace("aaa", "a", "ab") gives "ababab".
			iPattern= result.indexOf( oldPattern, iPattern + newPattern.length() );
		}
		
		return result;
	}

	public static String replaceRecursively( String toUpdate, String oldPattern, String newPattern)
	{
		if( oldPattern.length() <= 0) return toUpdate;
			
			// If newPattern contained oldPattern, every pass would create a new match and the loop
			// would never settle.
			if( newPattern.indexOf( oldPattern) >= 0){
				throw new IllegalArgumentException( "Infinite recursivity : toUpdate=["+toUpdate+"] oldPattern=["+oldPattern+"] newPattern=["+newPattern+"]");
			}
		
		{// recursivity....
			String result = toUpdate;
			// security to avoid infinite loop
			int security = 10000;
			boolean changed;
			// Repeats whole passes until nothing changes, so matches created by a replacement are
			// replaced too. For example, "aabb" with "ab" -> "" becomes "ab", then "".
			do{
				String before = result;
				String after = replace( result, oldPattern, newPattern);
				changed = (! before.equals( after));
				result = after;
				security--;
			}while( changed && (security > 0));
			// Stops after 10000 passes and reports the input.
			if( security == 0){
				throw new IllegalArgumentException( "Infinite recursivity ?? toUpdate=["+toUpdate+"] oldPattern=["+oldPattern+"] newPattern=["+newPattern+"]");
			}
			return result;
		}
	}

	public static String rightJustisfy( String s, int fieldLength)
	{
		return rightJustisfy( s, fieldLength, ' ');
	}
	
	
	public static String rightJustisfy( String s, int fieldLength, char paddingChar)
	{
		int sLength = s.length();
		if( sLength >= fieldLength){
			return s;
		}
		StringBuffer sb = new StringBuffer( fieldLength);
		int iInsert = fieldLength - sLength;
		for( int i = 0; i < iInsert ; i++){
			sb.append( paddingChar);
		}
		sb.append( s);
		return sb.toString();
	}

	/**
	*	Takes an array of objects and make them into one string, separated by a separator string.
	*	
	*	@param	separator	The string to use as a separator.
	*	@param	tokens The array to join.
	*	@param	fromIndex Where to start in the tokens array.
	*	@param	toIndex Where to stop in the tokens array (exclusive).
	*	@return	A unique string with all the elements of the array joined and separated with the <code>separator</code> param.
	*/
	public static String join( String separator, Object[] tokens, int fromIndex, int toIndex)
	{
		StringBuffer sb = new StringBuffer();
		for( int i = fromIndex ; i < toIndex ; i++){
			if( i > fromIndex){
				sb.append( separator);
			}
			// Null elements appear as "null". When fromIndex >= toIndex the result is "".
			sb.append( String.valueOf( tokens[i]));
		}
		return sb.toString();
	}
	/**
	*	Takes an array of objects and make them into one string, separated by a separator string.
	*	
	*	@param	separator	The string to use as a separator.
	*	@param	tokens The array to join.
	*	@return	A unique string with all the elements of the array joined and separated with the <code>separator</code> param.
	*/
	public static String join( String separator, Object[] tokens)
	{
		return join( separator, tokens, 0, tokens.length);
	}

	/**
	 * Splits str on a single separator char. Empty tokens (before, between or after separators)
	 * are returned only if returnEmptyTokens is set.
	 *  
	 * @param str
	 * @param separator
	 * @param returnEmptyTokens
	 * @return String[] parsed - can be a zero length array
	 */
	public static String[] split( String str, char separator, boolean returnEmptyTokens)
	{
		String separatorChar = String.valueOf( separator);
		// With returnDelims set, each separator comes back as its own one-char token. This is how
		// runs of separators are detected.
		StringTokenizer st = new StringTokenizer( str, separatorChar, true);
		int nbTokens = st.countTokens();
		if( nbTokens <= 0){
			return new String[0];
		}

		// one more for a trailing empty token
		String[] tmp = new String[ nbTokens + 1];
		int i = 0;
		boolean firstToken = true;
		boolean previousWasDelim = false;

		while( st.hasMoreElements()){
			String token = st.nextToken();
			boolean isDelim = token.equals( separatorChar);
			if( isDelim){
				if( returnEmptyTokens){
					// empty tokens are handled here !
					if( previousWasDelim || firstToken){
						tmp[ i++] = "";
					} 
				}
				previousWasDelim = true;
			}
			else{
				// not just delim, unchanged
				tmp[ i++] = token;
				previousWasDelim = false;
			}

			firstToken = false;
		}

		// a trailing separator gives a last empty token
		if( returnEmptyTokens && previousWasDelim && (! firstToken)){
			tmp[ i++] = "";
		}
		
		String[] result = new String[ i];
		System.arraycopy( tmp, 0, result, 0, i);
		return result;
	}
	
	/**
	 * Remove spaces on left side of str
	 * @param str String to be treaded
	 * @return String trimmed left side
	 * @throws IllegalArgumentException on str == null
	 */
	public static String trimLeft( String str)
	{
		if( str == null){
			throw new IllegalArgumentException( "str is null");
		}
		if( str.length() <= 0){
			return str;
		}

		// go to first char that is not a space
		int iBegin = 0;
		// Only ' ' is removed. Tabs and other whitespace are kept.
		while( (iBegin < str.length()) && (str.charAt( iBegin) == ' ')){
			iBegin++;
		}
		if( iBegin >= str.length()){
			return "";
		}
		return str.substring( iBegin);
	}
	/**
	 * Remove spaces on right side of str
	 * @param str String to be treaded
	 * @return String trimmed right side
	 * @throws IllegalArgumentException on str == null
	 */
	public static String trimRight( String str)
	{
		if( str == null){
			throw new IllegalArgumentException( "str is null");
		}
		if( str.length() <= 0){
			return str;
		}

		// go to last char that is not a space
		int iLast = str.length() - 1;
		// Only ' ' is removed. Tabs and other whitespace are kept.
		while( (iLast >= 0) && (str.charAt( iLast) == ' ')){
			iLast--;
		}
		if( iLast < 0){
			return "";
		}
		return str.substring( 0, iLast+1);
	}


	/**
	 * Returns a string with the same characters as the specified string but without any whitespace (defined
	 * by <code>Character.isWhitespace</code>).
	 * 
	 * @param str a String
	 * @return String w/o any whitespaces
	 * @throws NullPointerException if string is null
	 */
	public static String stripWhitespaces( String str)
	{
		if( str == null){
			throw new NullPointerException( "str is null");
		}
		
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < str.length() ; i++){
			char ch = str.charAt( i);
			// Unlike trimLeft and trimRight, any Character.isWhitespace char is removed, anywhere
			// in the string.
			if( Character.isWhitespace( ch)) continue;
			sb.append( ch);
		}		
		return sb.toString();
	}
}
