/*
 * Datablock over the sections of a material's general information; when the caller says integral
 * data were imported, the constructor adds one more datum, built from the parent material, after
 * the section data the superclass sets up.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.DataBlockId;

import java.util.List;

/**
 * General information datablock: the MF1/MT451 section plus, when imported, the integral data of
 * the material (endf_inter).
 */
public class ENDFDatablockGeneralInformation extends ENDFDatablock {

    public ENDFDatablockGeneralInformation(DataBlockId id, ENDFMaterial parent, List sections, boolean integralDataPresent) throws BaseException {
        super(id, parent, sections);
        if (integralDataPresent) {
            addData(ENDFMaterialIntegralData.buildMaterialIntegralData(parent));
        }
    }
}
