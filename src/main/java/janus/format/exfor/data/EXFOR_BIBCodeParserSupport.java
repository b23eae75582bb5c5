package janus.format.exfor.data;

import janus.format.exfor.EXFOR_Exception;

/**
 * This class is intended to provide some basic operations for parsing 
 * EXFOR subentries. 
 * <p>
 * It provides some static methods for parsing some important 
 * semi-structured parts of the EXFOR compilation sub-entries and also
 * some data structures to hold the result...
 * 
 *
 */
public class EXFOR_BIBCodeParserSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private EXFOR_BIBCodeParserSupport() {
        super();
    }
    
    /**
     * Mutable result holder; fields stay null until parseCombination fills them.
     */
    public static class Combination {
        /**
         * Text on the left side of the parenthesis delimited operation
         */
        public String left;
        
        /**
         * Text for the operation symbol operator
         */
        public String middle;
        
        /**
         * Text for the right side of the parenthesis delimited operation
         */
        public String right;
    }
    
    /**
     * Parse an EXFOR combination of the form: (X) op (Y)
     * @param codeStr string representation of the combination
     * @param recursiveLevel nesting level of the combination
     * @return the Combination structure with the left, middle, right parts of the string
     * @throws EXFOR_Exception if the parsing fails
     */
    public static Combination parseCombination(String codeStr, int recursiveLevel) 
        throws EXFOR_Exception {
        Combination result = new Combination();
        // An empty codeStr throws StringIndexOutOfBoundsException here, not EXFOR_Exception.
        if (codeStr.charAt(0) != '(') {
            throw new EXFOR_Exception("Reaction combination must start with '('");
        }
        // Recursively search the first index for the closing parenthesis
        int i = 1;
        // Counts the '(' at index 0; the loop stops one past its matching ')', so nested pairs
        // stay inside left.
        int leftParenthesisLevel = 1;
        while ((i < codeStr.length()) && (leftParenthesisLevel > 0)) {
            switch (codeStr.charAt(i)) {
                case '(':
                    leftParenthesisLevel++;
                    break;
                case ')':
                    leftParenthesisLevel--;
                    break; 
            }
            i++;
        }
        if (leftParenthesisLevel != 0) {
            throw new EXFOR_Exception("Unbalanced parenthesis in combination (left)");
        }
        // Example: for "(A)+(B)" the loop leaves i at 3, so left is "A".
        result.left = codeStr.substring(1, i-1);
        // Steps forward then backs up one, so the operator starts right after the closing ')':
        // index 3, the '+'.
        i++;
        int iBeginOperator = i-1;
        // Search separator itself
        while ((i<codeStr.length()) && (codeStr.charAt(i) != '(')) {
            i++;
        }
        if ((i < codeStr.length()) && (codeStr.charAt(i) == '(')) {
            int iEndOperator = i;
            result.middle = codeStr.substring(iBeginOperator, iEndOperator);
            i++;
            //Search final parenthesis
            int iBeginRightHandSide = i;
            int rightParenthesisLevel = 1;
            while ((i < codeStr.length()) && (rightParenthesisLevel > 0)) {
                switch (codeStr.charAt(i)) {
                    case '(':
                        rightParenthesisLevel++;
                        break;
                    case ')':
                        rightParenthesisLevel--;
                        break; 
                }
                i++;
            }
            if (rightParenthesisLevel != 0) {
                throw new EXFOR_Exception("Unbalanced parenthesis in combination (right)");
            }
            // Continuing the example, the right-side loop ends with i at 7, so right is "B" and i
            // equals the length.
            result.right = codeStr.substring(iBeginRightHandSide, i-1);
            // Final verification
            if ((recursiveLevel == 0) && (i != codeStr.length())) {
                throw new EXFOR_Exception("Unexpected characters after right path of combination [" +
                                           codeStr + "]");
            }
        } else {
            // Reached when no '(' follows the left operand, e.g. "(A)+B".
            throw new EXFOR_Exception("Can't extract separator in combination");
        }

        return result;
    }
}
