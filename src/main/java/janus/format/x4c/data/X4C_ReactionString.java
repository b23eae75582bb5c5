package janus.format.x4c.data;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * encapsulates the EXFOR reaction string: sub-fields dataset ID, target,
 * projectile, reaction, special property, date-time, special remark
 */
public class X4C_ReactionString implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L; // version
    // uid
    private String reactionString; // the original raw reaction String
    /**
     * Ten slots: sub-fields 1 to 9 are stored at their own number, and index 0 is never written.
     */
    private String sf[]; // the sub fields
                         // sf[0] is left null so the indices match the sub-field numbers
    // the constructor initialises the
    // sub-fields from reactionString
    
    public X4C_ReactionString( String rc ) {
        reactionString = rc;
        sf = new String[ 10 ];
        parseString( rc );
    } // constructor    

    public String getSF(int i){ // method to access the sub-fields
        // Absent sub-fields read as "". An index outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return ( sf[i] == null  
                ? "" 
                : sf[i] ); // if null return "", e.g. will be the case for Special Property even only DA is specified
    } // method getSF

    private void parseString( String rs ) {

        // A null string fails here with a NullPointerException.
        if( rs.length() <= 0 )
            throw new IllegalArgumentException( "empty reaction string" );

        // Sub-field 1 ends at '(', 3 ends at ')', and all others end at ','. For example
        // "(N,EL)6-C-0,,SIG" gives null, "N", "EL", "6-C-0", null, "SIG".
        int i = 1, j; //index variables, skip over first sub-field
        boolean over = false; // set once the last sub-field has been read
        
        while( ! over ) {
            switch( i ) {
                case 1 :// split 1st sub-field on "("
                {
                    j = rs.indexOf( '(' );
                }
                break;
                case 3:
                {
                    j = rs.indexOf( ')' );
                }// splitting the 3rd sub-field
                break;
                default:
                {
                    j = rs.indexOf( ',' );
                }// splitting fields other than 1 or 3 on ","
                break;
            }
            // end switch
            if( j < 0 ) { //deal with case of absence of expected separator e.g. ")" in (N,EL)
                // Sub-fields 1 to 5 need their closing separator, so "(N,EL)" alone is rejected.
                // From sub-field 6 on, the rest of the string becomes the last sub-field.
                if( i <= 5 ) 
                    // the sub-fields up to 5 must be followed by their separator
                    throw new IllegalArgumentException( "bad reaction string : [" + rs + "]" );
                else {
                    // the last sub-fields need not have the following separator
                    sf[i] = rs.trim();
                    over = true;
                }
            } // separator absent
            
            else {
                // put substring into sub field i
                if( j > 0 )
                    sf[i] = rs.substring( 0, j ).trim();
                else // empty sub-field, e.g. "(P,X),,..."
                    sf[i] = null;
                // remove part of string already put in sf[i]
                if( j < rs.length() - 1 ) {
                    rs = rs.substring( j + 1 );
                }
                // if j+1 = rs.length() then the separator is at the end of the string
            } 
            // end else
            // go convert the next one
            i += 1;
            // At most nine sub-fields are read, and any text after the ninth is dropped.
            if( i >= sf.length )
                over = true; // just in case
        } // end while loop
        // clear the remaining sub-fields
        for( ; i < 10; i++ ) {
            // Every sub-field after the last one read is reset to null.
            sf[i] = null;
        }
    } // end parsestring method
    
    // stream IO
    public static X4C_ReactionString streamLoad( DataInput input )throws IOException {
        // Loading re-parses the string, so a malformed value throws IllegalArgumentException, not
        // IOException.
        String reactionString = input.readUTF();
        X4C_ReactionString result = new X4C_ReactionString(reactionString);
        return result;
    }
    public void streamSave(DataOutput output) throws IOException {
        // writeUTF is limited to 65535 encoded bytes and throws UTFDataFormatException on longer
        // strings.
        output.writeUTF( reactionString);
    }
    
    public String toString(){
        // Returns the raw string as given, untrimmed.
        return this.reactionString;
    }
    //end class
}
