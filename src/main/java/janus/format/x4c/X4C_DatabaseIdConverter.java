/*
 * Translates database category and data-type identifiers to and from the short code strings of the
 * X4C reaction fields SF2 and SF6, and builds a material identifier from a Z number and an A text.
 * Each conversion is a chain of equality tests that returns at the first match. The two category
 * lookups are not mirror images, because one category maps to three codes. Unknown inputs throw
 * X4C_Exception, except in DatatypeIdtoSF2, which returns null.
 */
package janus.format.x4c;

import janus.database.CategoryId;
import janus.database.CompoundMaterialId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;

public class X4C_DatabaseIdConverter
{

  /**
   * Returns every SF6 code for the category, so CROSS yields three codes. Any category not tested
   * here throws.
   */
  public static String[]CategoryIdtoSF6(CategoryId cid)
    throws X4C_Exception
  {
    if(CategoryId.CROSS.equals(cid))
      {
        return new String[]{"SIG","SIG/SUM","SIG/RAT"};
      }
    if(CategoryId.ANGULAR.equals(cid))
      {
        return new String[]{"DA"};
      }
    if(CategoryId.ENERGETIC.equals(cid))
      {
        return new String[]{"DE"};
      }
    if(CategoryId.ENERGYANGLE.equals(cid))
      {
        return new String[]{"DA/DE"};
      }
    throw new X4C_Exception("unknown CategoryId to SF6 conversion : ["+cid+"]");
  }

  /**
   * Unlike the reverse lookup, an unmatched data type gives null rather than an exception, so
   * callers must check the result.
   */
  public static String DatatypeIdtoSF2(DataTypeId did)
  {
    if(DataTypeId.INTER_NEUTRON.equals(did))
      {
        return "N";
      }
    if(DataTypeId.INTER_PROTON.equals(did))
      {
        return "P";
      }
    if(DataTypeId.INTER_GAMMA.equals(did))
      {
        return "G";
      }
    if(DataTypeId.INTER_ALPHA.equals(did))
      {
        return "A";
      }
    if(DataTypeId.INTER_DEUTERON.equals(did))
      {
        return "D";
      }
    if(DataTypeId.INTER_TRITON.equals(did))
      {
        return "T";
      }
    if(DataTypeId.INTER_HE3.equals(did))
      {
        return "HE3";
      }
    if(DataTypeId.INTER_ELECTRON.equals(did))
      {
        return "E";
      }
    if(DataTypeId.RADIO.equals(did))
      {
        return "0";
      }
    return null;
  }

  public static DataTypeId SF2toDatatypeId(String sf2)
    throws X4C_Exception
  {
    // Matching uses compareTo, so it is exact and case-sensitive: "n" throws, whereas
    // SF6toCategoryId ignores case. A null sf2 fails with NullPointerException before any code is
    // tested.
    if(sf2.compareTo("N")==0)
      {
        return DataTypeId.INTER_NEUTRON;
      }
    if(sf2.compareTo("P")==0)
      {
        return DataTypeId.INTER_PROTON;
      }
    if(sf2.compareTo("G")==0)
      {
        return DataTypeId.INTER_GAMMA;
      }
    if(sf2.compareTo("A")==0)
      {
        return DataTypeId.INTER_ALPHA;
      }
    if(sf2.compareTo("D")==0)
      {
        return DataTypeId.INTER_DEUTERON;
      }
    if(sf2.compareTo("T")==0)
      {
        return DataTypeId.INTER_TRITON;
      }
    if(sf2.compareTo("HE3")==0)
      {
        return DataTypeId.INTER_HE3;
      }
    if(sf2.compareTo("E")==0)
      {
        return DataTypeId.INTER_ELECTRON;
      }
    if(sf2.compareTo("0")==0)
      {
        return DataTypeId.RADIO;
      }
    throw new X4C_Exception("unknown SF2 parameter to DatatypeId conversion : ["+sf2+"]");
  }
  public static CategoryId SF6toCategoryId(String sf6)
  throws X4C_Exception
  {
    // Case is ignored, so "sig/rat" returns CROSS. All three cross-section codes collapse to
    // CROSS, and converting back through CategoryIdtoSF6 returns all three.
    if ((sf6.equalsIgnoreCase("SIG")) || (sf6.equalsIgnoreCase("SIG/SUM")) || (sf6.equalsIgnoreCase("SIG/RAT")))
    {
      return CategoryId.CROSS;
    }
    else if (sf6.equalsIgnoreCase("DA"))
    {
      return CategoryId.ANGULAR;
    }
    else if (sf6.equalsIgnoreCase("DE"))
    {
      return CategoryId.ENERGETIC;
    }
    else if (sf6.equalsIgnoreCase("DA/DE"))
    {
      return CategoryId.ENERGYANGLE;
    }
    else
    {
      throw new X4C_Exception("unknown SF6 parameter value in reaction string : ["+sf6+"]");
    }
  }
  
  
  public static MaterialId ZAtoMaterialId(int Z, String AStr)
  {
    // Any A text that does not parse as an integer, such as a compound label, ends in the catch
    // and becomes a CompoundMaterialId built from Z and the trimmed text.
    try
      {
        int A = Integer.parseInt(AStr.trim());
        // An A of zero marks the natural element: Z=26 with "0" gives NaturalMaterialId(26).
        if (A==0)
               {
                 return new NaturalMaterialId(Z);
               }
             else
               {
                 // The second argument is A minus Z, so Z=26 with " 56 " passes 26, 30 and 0.
                 return new IsotopeMaterialId(Z,A-Z,0);
               }        
      } 
    catch (NumberFormatException e)
      {
        //exception thrown if composed target
        return new CompoundMaterialId(Z, AStr.trim());
      }
   
  }

}
