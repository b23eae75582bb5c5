/*
 * Feeds sample INTER report text through INTER_FileFilter and checks how many data records come
 * out. The test class is its own filter output. parseFile wraps the text in an INTER_InputStream
 * inside an INTER_FilterContext whose output is this object, so each record the filter emits
 * arrives through put. put checks that the record is an INTER_Line and increments the shared
 * counter. setUp zeroes the counter before each test, tearDown fails any test that produced no
 * records, and each test compares the final count with the number of reaction rows in its sample.
 */
package janus.format.inter.filters;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.inter.INTER_Exception;
import janus.format.inter.INTER_FilterContext;
import janus.format.inter.data.INTER_Line;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Data line filter test case
 * 
 */
public class INTER_LineFilterTestCase extends TestCase implements FormatFilterOutput {
    /**
     * Records received through put during the current test; setUp resets it, put increments it,
     * and both tearDown and the test methods read it.
     */
    private int nbOutputLines;

    /**
     * Hands the filter the resource-backed dictionary singleton, so parsing can look up dictionary
     * entries without any external setup.
     */
    public ArcDicProvider getDicProvider() {
        return ArcDicResourceProvider.INSTANCE;
    }

    /**
     * Ignores the refs, format refs and location and checks only the data object. Every accepted
     * call adds exactly one to the counter, so the final count equals the number of records the
     * filter emitted.
     */
    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
        // Checked before the type test so a null record fails with its own message; instanceof
        // would also reject null, but with the less specific text.
        assertTrue("data is null", data != null);
        assertTrue("data is not an INTER_Line", data instanceof INTER_Line);
        
        nbOutputLines++;
    }
    
    /**
     * Runs one complete parse of the given text, with the context wired so that every record the
     * filter produces is delivered to this test's put.
     */
    private void parseFile(String file) throws IOException, FormatFilterOutputException, INTER_Exception {
        INTER_FilterContext ctx = new INTER_FilterContext();
        // getBytes uses the platform default charset; the samples hold only ASCII characters and
        // form feeds, so any ASCII-compatible default yields the same bytes.
        ctx.in = new INTER_InputStream(new ByteArrayInputStream(file.getBytes()));
        // Must be set before parse, since put is the only way this test observes records; without
        // it the counter would stay at zero.
        ctx.output = this;
        
        // A new filter for each call, so no parsing state from one test can leak into the next.
        INTER_FileFilter filter = new INTER_FileFilter();
        filter.parse(ctx);
    }

    /**
     * Runs before each test method, so every count starts from zero rather than adding to the
     * previous test's total.
     */
    public void setUp() {
        nbOutputLines = 0;
    }
    
    /**
     * Runs after each test, so a test that emits no records fails here even if it had no count
     * assertion of its own.
     */
    public void tearDown() {
        assertTrue("No output lines", nbOutputLines > 0);
    }
    
    /**
     * Version 6.12 layout: header and text lines are indented by one space, a line holding just
     * "1" precedes the material block, and there is a single material, 9861. That material has
     * seven reaction rows: MT 1, 2, 4, 16, 17, 18 and 102.
     */
    public void test6_12_singleMaterial() throws IOException, FormatFilterOutputException, INTER_Exception {
        String file =
            "1                             PROGRAM INTER VERSION 6.12\n" + 
            "                              -------------------------\n" + 
            "\n" + 
            " Selected Integrations of ENDF File 3 Cross Sections\n" + 
            "\n" + 
            " Maxwellian Spectrum at Temperature =  2.53000E-02 (eV)\n" + 
            " Integration Limits from      1.00000E-05 (eV) to 1.00000E+01 (eV)\n" + 
            " Integral of Spectrum =         1.00000E+00\n" + 
            "\n" + 
            "\n" + 
            " 1/E Spectrum for Resonance Integrals\n" + 
            " Integration Limits from      5.00000E-01 (eV) to 1.00000E+05 (eV)\n" + 
            " Integral of Spectrum =         1.22061E+01\n" + 
            "\n" + 
            "\n" + 
            " Fission Spectrum at Temperature =  1.35000E+06 (eV)\n" + 
            " Integration Limits from      1.00000E+03 (eV) to 2.00000E+07 (eV)\n" + 
            " Integral of Spectrum =         1.00000E+00\n" + 
            "\n" + 
            "\n" + 
            " Thermal spectrum temperature (Ezero) =  2.53000E-02 eV\n" + 
            " Selected energy (E14) =  1.40000E+01 MeV\n" + 
            "\n" + 
            "\n" + 
            "1\n" + 
            " Material number (MAT) =  9861\n" + 
            "  Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  98  252   0         1  Total      6.39050E+01 6.39050E+01 6.4836E+01 1.01457  3.29780E+02 7.84350E+00 5.75080E+00\n" + 
            "  98  252   0         2  Elastic    1.12357E+01 1.12357E+01 1.2649E+01 1.12576  1.71674E+02 4.72228E+00 2.60000E+00\n" + 
            "  98  252   0         4  Inelas     0.00000E+00 0.00000E+00 0.0000E+00 0.00000  1.53426E-02 1.17530E+00 2.00000E-01\n" + 
            "  98  252   0        16  n,2n       0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 1.01321E-02 1.50000E-01\n" + 
            "  98  252   0        17  n,3n       0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 1.45987E-04 2.63636E-01\n" + 
            "  98  252   0        18  Fission    3.21754E+01 3.21754E+01 3.1884E+01 0.99093  1.11035E+02 1.89378E+00 2.53636E+00\n" + 
            "  98  252   0       102  n,gamma    2.04940E+01 2.04940E+01 2.0304E+01 0.99072  4.70558E+01 4.18607E-02 8.00009E-04\n";

        // The banner, spectrum descriptions, material number line, column header and blank lines
        // must all yield nothing; only the reaction rows should reach put.
        parseFile(file);

        // One record per reaction row of the single material: seven rows, so seven records.
        assertEquals("output lines", 7, nbOutputLines);
    }
    
    /**
     * Version 7.0 layout: text starts at column one, and pages are separated by lines holding only
     * a form feed. It has nine material blocks, and material 328 is split across a page break with
     * its material and column header lines repeated after the form feed.
     */
    public void test7_0_multipleMaterials() throws IOException, FormatFilterOutputException, INTER_Exception {
        // A form feed opens the file, so the filter has to handle a page break before the banner.
        String file =
            "\f\n" + 
            "                             PROGRAM INTER VERSION 7.0\n" + 
            "                             -------------------------\n" + 
            "\n" + 
            "Selected Integrations of ENDF File 3 Cross Sections\n" + 
            "\n" + 
            "Maxwellian Spectrum at Temperature =  2.53000E-02 (eV)\n" + 
            "Integration Limits from      1.00000E-05 (eV) to 1.00000E+01 (eV)\n" + 
            "Integral of Spectrum =         1.00000E+00\n" + 
            "\n" + 
            "\n" + 
            "1/E Spectrum for Resonance Integrals\n" + 
            "Integration Limits from      5.00000E-01 (eV) to 1.00000E+05 (eV)\n" + 
            "Integral of Spectrum =         1.22061E+01\n" + 
            "\n" + 
            "\n" + 
            "Fission Spectrum at Temperature =  1.35000E+06 (eV)\n" + 
            "Integration Limits from      1.00000E+03 (eV) to 2.00000E+07 (eV)\n" + 
            "Integral of Spectrum =         1.00000E+00\n" + 
            "\n" + 
            "\n" + 
            "Thermal spectrum temperature (Ezero) =  2.53000E-02 eV\n" + 
            "Selected energy (E14) =  1.40000E+01 MeV\n" + 
            "\n" + 
            "\f\n" + 
            "Material number (MAT) =   125\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  1    1   0         1  Total      3.03997E+01 3.03997E+01 3.2948E+01 1.08381  2.40710E+02 3.99686E+00 6.88610E-01\n" + 
            "  1    1   0         2  Elastic    3.00640E+01 3.00640E+01 3.2612E+01 1.08474  2.40445E+02 3.99676E+00 6.88580E-01\n" + 
            "  1    1   0       102  n,gamma    3.32013E-01 3.32013E-01 3.3210E-01 1.00027  1.49132E-01 3.95363E-05 2.98125E-05\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   128\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  1    2   0         1  Total      4.23436E+00 4.23436E+00 4.6937E+00 1.10848  4.13569E+01 2.54104E+00 8.13513E-01\n" + 
            "  1    2   0         2  Elastic    4.23362E+00 4.23362E+00 4.6929E+00 1.10849  4.13546E+01 2.53520E+00 6.46437E-01\n" + 
            "  1    2   0        16  n,2n       0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 5.79316E-03 1.66424E-01\n" + 
            "  1    2   0       102  n,gamma    5.05703E-04 5.05703E-04 5.0578E-04 1.00015  2.28617E-04 6.99577E-06 9.53295E-06\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   131\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  1    3   0         1  Total      1.94199E+00 1.94199E+00 2.1703E+00 1.11758  2.03899E+01 1.93686E+00 9.51836E-01\n" + 
            "  1    3   0         2  Elastic    1.94199E+00 1.94199E+00 2.1703E+00 1.11758  2.03899E+01 1.93684E+00 9.42407E-01\n" + 
            "  1    3   0        16  n,2n       0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 2.26682E-05 9.43610E-03\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   225\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  2    3   0         1  Total      5.31976E+03 5.31976E+03 5.3215E+03 1.00033  2.41679E+03 2.96768E+00 1.17000E+00\n" + 
            "  2    3   0         2  Elastic    3.86100E+00 3.86100E+00 4.3149E+00 1.11757  3.86419E+01 2.14789E+00 9.71904E-01\n" + 
            "  2    3   0       102  n,gamma    3.10001E-05 3.10001E-05 3.1009E-05 1.00027  1.39416E-05 4.80068E-09 1.32291E-09\n" + 
            "  2    3   0       103  n,p        5.31574E+03 5.31574E+03 5.3170E+03 1.00024  2.37627E+03 8.14987E-01 1.21404E-01\n" + 
            "  2    3   0       104  n,d        0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 2.86308E-03 7.61000E-02\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   228\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  2    4   0         1  Total      8.54547E-01 8.54547E-01 9.5860E-01 1.12176  9.28032E+00 3.66380E+00 1.06427E+00\n" + 
            "  2    4   0         2  Elastic    8.54547E-01 8.54547E-01 9.5860E-01 1.12176  9.28032E+00 3.66380E+00 1.06427E+00\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   325\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  3    6   0         1  Total      9.55463E+02 9.55463E+02 9.6732E+02 1.01241  4.31049E+02 1.90859E+00 1.45585E+00\n" + 
            "  3    6   0         2  Elastic    7.77557E-01 7.77557E-01 8.7502E-01 1.12534  8.73318E+00 1.42377E+00 8.65891E-01\n" + 
            "  3    6   0         4  Inelas     0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 1.48406E-01 4.76870E-01\n" + 
            "  3    6   0       102  n,gamma    3.85001E-02 3.85001E-02 3.8511E-02 1.00027  1.73146E-02 1.17370E-05 1.02211E-05\n" + 
            "  3    6   0       103  n,p        0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 4.24318E-03 6.10000E-03\n" + 
            "  3    6   0       105  n,t        9.54615E+02 9.54615E+02 9.6636E+02 1.01231  4.21911E+02 3.30614E-01 2.60002E-02\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   328\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  3    7   0         1  Total      1.08633E+00 1.08633E+00 1.2179E+00 1.12114  1.25097E+01 1.81883E+00 1.44835E+00\n" + 
            "  3    7   0         2  Elastic    1.03958E+00 1.03958E+00 1.1710E+00 1.12638  1.24829E+01 1.64065E+00 1.01451E+00\n" + 
            "  3    7   0         4  Inelas     0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 1.78212E-01 3.69242E-01\n" + 
            "  3    7   0        16  n,2n       0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 5.79688E-05 3.17620E-02\n" + 
            "\f\n" +
            "Material number (MAT) =   328\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  3    7   0       102  n,gamma    4.54018E-02 4.54018E-02 4.5416E-02 1.00030  2.04108E-02 7.19476E-06 4.12092E-06\n" + 
            "  3    7   0       104  n,d        0.00000E+00 0.00000E+00 0.0000E+00 0.00000  0.00000E+00 8.62666E-06 1.00000E-02\n" + 
            "\n" + 
            "\n" + 
            "Material number (MAT) =   419\n" + 
            " Z    A  LISO  LFS  MT  Reaction    Sig(2200)   Sig(Ezero)  Avg-Sigma  G-fact   Res Integ   Sig(Fiss)   Sig(E14)   \n" + 
            "\n" + 
            "  4    7   0         2  Elastic    2.04138E+01 2.04138E+01 2.2985E+01 1.12596  1.94062E+02 2.12605E+00 0.00000E+00\n" +
            "\n";

        // The repeated header for material 328 after the mid-table form feed adds no records of
        // its own; only the two rows beneath it (MT 102 and 104) count.
        parseFile(file);

        // Row totals per block: 125 has 3, 128 has 4, 131 has 3, 225 has 5, 228 has 2, 325 has 6,
        // 328 has 4 before the page break plus 2 after it, and 419 has 1. That gives
        // 3+4+3+5+2+6+4+2+1 = 30.
        assertEquals("output lines", 30, nbOutputLines);        
    }
    
}
