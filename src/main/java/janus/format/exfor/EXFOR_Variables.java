/*
 * Maps main heading codes to plot variables through a static table preloaded with the usual
 * independent headings. For any other code, getVariable adds a new variable on first request and
 * caches it, so every later call for that code returns the same object. Access is synchronized on
 * the class.
 */
package janus.format.exfor;

import janus.data.Variable;
import janus.format.exfor.data.MainHeadingCode;
import janus.view.plot.ScaleType;

import java.util.HashMap;
import java.util.Map;

/**
 * Variable of the data of a main heading. The usual independent headings get the shared
 * variables (EN is Variable.E, E is the outgoing energy Variable.E_PRIME...); any other heading
 * gets a variable of its own, keyed "EXFOR_" + heading.
 */
public class EXFOR_Variables {

    /** main heading code -> Variable */
    private static final Map variables = new HashMap();

    static {
        variables.put("EN", Variable.E);
        variables.put("EN-CM", Variable.E_CM);
        variables.put("E", Variable.E_PRIME);
        variables.put("E-CM", Variable.E_PRIME_CM);
        variables.put("ANG", Variable.ANG);
        variables.put("ANG-CM", Variable.ANG_CM);
        variables.put("COS", Variable.MU);
        variables.put("COS-CM", Variable.MU_CM);
        variables.put("E-LVL", Variable.E_LEVEL);
        variables.put("E-EXC", Variable.EXCITATION_E);
        variables.put("Q-VAL", Variable.Q_VALUE);
        variables.put("MASS", Variable.MASS_OF_PRODUCT);
        variables.put("ELEMENT", Variable.CHARGE_OF_PRODUCT);
    }

    private EXFOR_Variables() {
    }

    public static synchronized Variable getVariable(MainHeadingCode mainHeading) {
        // The code is used as is, without trimming, both for the lookup and for the key of a new
        // variable.
        String code = mainHeading.getDataHeadingCode();
        Variable result = (Variable) variables.get(code);
        if (result == null) {
            // For example, heading "FLUX" is not preloaded, so it gets a variable built from
            // "EXFOR_FLUX", "FLUX", its dictionary expansion and a linear scale.
            result = Variable.getVariable("EXFOR_" + code, code, mainHeading.getExpansion(), ScaleType.LIN_SCALE);
            variables.put(code, result);
        }
        return result;
    }
}
