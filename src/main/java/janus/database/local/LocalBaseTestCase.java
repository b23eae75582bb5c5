package janus.database.local;

import janus.connection.JanisReadConnection;
import janus.data.Data;
import janus.data.DataNode;
import janus.data.calculus.DataFunctionRatio;
import janus.db.JanisNode;
import janus.format.endf.data.cross.covariances.ENDF_CrossSectionVariancesRuntime;
import janus.format.endf.data.decay.DecayContinuousSpectrum;
import janus.format.endf.data.decay.DecayDiscreteSpectrum;
import janus.gui.viewer.table.Tabler;
import janus.view.table.TableProducer;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialDatablockId;
import janus.database.endf.ENDFSearchParameters;
import janus.database.endf.LinesSearchParameters;
import janus.database.endf.ResonancesSearchParameters;
import janus.database.endf.MFCode;
import janus.database.endf.ENDFSearchLookupValues;
import janus.database.endf.ReactionId;
import janus.database.exfor.EXFORDatablockId;
import janus.database.exfor.EXFOR_SearchParameters;
import janus.database.gendf.TemperatureId;
import janus.database.local.endf.ENDFMaterialIntegralData;
import janus.database.search.DoubleCriteria;
import janus.database.search.IntegerCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.database.search.StringCriteria;
import janus.database.x4c.X4CWorkId;
import janus.database.x4c.X4C_SearchParameters;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisIdSet;
import janus.db.RelativesRefs;
import janus.format.FormatId;
import janus.format.endf.ENDF_FormatId;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.data.cross.ENDF_CrossSection;
import janus.format.exfor.EXFOR_FormatId;
import janus.format.exfor.data.EXFOR_Data;
import janus.format.gendf.GENDF_FormatId;
import janus.format.gendf.data.GENDF_DilutionDatanode;
import janus.format.gendf.data.GENDF_Section;
import janus.format.inter.INTER_FormatId;
import janus.format.nubase.NUBASE_FormatId;
import janus.format.nubase.data.NubaseLine;
import janus.format.tools.Import;
import janus.format.tools.ImportFileParameters;
import janus.format.tools.ImportParameters;
import janus.format.x4c.X4C_FormatId;
import janus.format.x4c.data.X4C_CrossSection;
import janus.view.text.InfoHTML;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * Each format's sample imported by Import (with its defaults, so threaded on several CPUs) into a
 * new local H2 base, then the base opened through LocalBaseId.openConnection, browsed down to a
 * datablock and searched.
 */
public class LocalBaseTestCase extends TestCase {

    private File dir;

    private List connections = new ArrayList();

    public LocalBaseTestCase(String name) {
        super(name);
    }

    protected void tearDown() throws Exception {
        for (int i = 0; i < connections.size(); i++) {
            ((JanisReadConnection) connections.get(i)).shutdown();
        }
        delete(dir);
    }

    /** Deletes the file or the folder with all it holds; nothing for null. */
    public static void delete(File f) {
        if (f == null) {
            return;
        }
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        f.delete();
    }

    /** A local base on an H2 database in a new folder; data-file paths relative to the test data. */
    private LocalBaseId newBaseId() throws Exception {
        if (dir == null) {
            dir = File.createTempFile("janis-local", "");
            dir.delete();
            dir.mkdirs();
        }
        return newBaseId(dir);
    }

    /** A local base on an H2 database in the folder; data-file paths relative to the test data. */
    public static LocalBaseId newBaseId(File dir) throws Exception {
        JDBCConnectionProperties db = new JDBCConnectionProperties();
        db.setSubkey("url", "jdbc:h2:" + new File(dir, "db").getAbsolutePath());
        db.setSubkey("user", "janis");
        db.setSubkey("password", "janis");
        File root = new File(LocalBaseTestCase.class.getResource("/exfor-minimal.x4").toURI()).getParentFile();
        LocalBaseId id = new LocalBaseId(db, root.getPath());
        id.setLabel("test");
        return id;
    }

    /** Imports the test data resource into the base, as Import does. */
    public static void importSample(LocalBaseId id, String resource, FormatId format, String evaluation) throws Exception {
        ImportParameters parameters = new ImportParameters();
        parameters.setBaseId(id);
        parameters.setCommonFormat(format);
        if (evaluation != null) {
            parameters.setCommonEvaluationsName(evaluation);
        }
        parameters.addFile(new ImportFileParameters(new File(LocalBaseTestCase.class.getResource(resource).toURI())));
        Import importEngine = new Import();
        importEngine.setParameters(parameters);
        importEngine.run();
        assertTrue("import of " + resource, importEngine.wasSuccessfull());
    }

    private JanisReadConnection open(LocalBaseId id) throws Exception {
        JanisReadConnection connection = id.openConnection();
        connections.add(connection);
        return connection;
    }

    /** refs + id, after checking that id is one of the children of refs */
    private static AbsoluteRefs child(JanisReadConnection connection, AbsoluteRefs refs, JanisId id) throws Exception {
        JanisIdSet children = connection.getChildren(refs);
        assertTrue(id + " in " + children, children.contains(id));
        return new AbsoluteRefs(refs, id);
    }

    /** refs + its only child */
    private static AbsoluteRefs onlyChild(JanisReadConnection connection, AbsoluteRefs refs) throws Exception {
        JanisIdSet children = connection.getChildren(refs);
        assertEquals(children.toString(), 1, children.size());
        return new AbsoluteRefs(refs, (JanisId) children.iterator().next());
    }

    private static List readAll(SearchResults results) throws Exception {
        List list = new ArrayList();
        while (results.hasNext()) {
            list.add(results.next());
        }
        results.close();
        return list;
    }

    private static final IsotopeMaterialId H1 = new IsotopeMaterialId(1, 0, 0);
    private static final IsotopeMaterialId FE56 = new IsotopeMaterialId(26, 30, 0);

    private AbsoluteRefs importENDF(JanisReadConnection[] connection) throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/format/endf/endf-minimal.endf", ENDF_FormatId.INSTANCE, "TEST-1");
        connection[0] = open(id);
        return new AbsoluteRefs(id);
    }

    /** H-1 MF3/MT1, read back from the file: 30 b at 1e-5 eV, 0.4 b at 20 MeV. */
    public void testENDF() throws Exception {
        JanisReadConnection[] c = new JanisReadConnection[1];
        AbsoluteRefs refs = importENDF(c);
        refs = child(c[0], refs, DataTypeId.INTER_NEUTRON);
        refs = child(c[0], refs, new DataSetId("TEST-1"));
        refs = child(c[0], refs, CategoryId.CROSS);
        refs = child(c[0], refs, H1);
        refs = child(c[0], refs, new ReactionId(1));
        DataBlock datablock = (DataBlock) c[0].getJanisNode(refs);
        ENDF_Tabulated1 sigma = (ENDF_Tabulated1) ((ENDF_CrossSection) datablock.getData(new janus.data.DataId[] { ENDF_CrossSection.ID })).getFunction();
        assertEquals(30.0, sigma.getY()[0], 0.0);
        assertEquals(2.0e7, sigma.getX()[1], 0.0);
    }

    /** The refs of the levels below the base */
    private static AbsoluteRefs refs(LocalBaseId id, JanisId[] levels) {
        AbsoluteRefs refs = new AbsoluteRefs(id);
        for (int i = 0; i < levels.length; i++) {
            refs = new AbsoluteRefs(refs, levels[i]);
        }
        return refs;
    }

    /** The node of the given class among the data below refs, with its refs in found[0]. */
    private static JanisNode find(JanisReadConnection c, AbsoluteRefs refs, Class type, AbsoluteRefs[] found) throws Exception {
        for (Iterator it = c.getChildrenTree(refs).iterator(); it.hasNext();) {
            found[0] = (AbsoluteRefs) it.next();
            JanisNode node = c.getJanisNode(found[0]);
            if (type.isInstance(node)) {
                return node;
            }
        }
        fail("no " + type.getName() + " below " + refs);
        return null;
    }

    /**
     * Co-59 MT102 with its MF10 yield to Co-60 and MF33 variances, read through the base's
     * connection: the yield is the product's cross section over the reaction's at each energy, and
     * the variance finds the cross section it draws its band around.
     */
    public void testENDFComputedData() throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/database/local/endf-yield.endf", ENDF_FormatId.INSTANCE, "TEST-1");
        JanisReadConnection c = open(id);
        AbsoluteRefs refs = refs(id, new JanisId[] { DataTypeId.INTER_NEUTRON, new DataSetId("TEST-1"), CategoryId.CROSS,
            new IsotopeMaterialId(27, 32, 0), new ReactionId(102) });
        AbsoluteRefs[] found = new AbsoluteRefs[1];
        ENDF_CrossSectionVariancesRuntime variance = (ENDF_CrossSectionVariancesRuntime) find(c, refs, ENDF_CrossSectionVariancesRuntime.class, found);
        assertEquals("Cross sections", variance.getPlotTypeNeeded().getTitle());
        TableProducer yield = (TableProducer) find(c, refs, DataFunctionRatio.class, found);
        Tabler tabler = new Tabler(yield.getTableTypeNeeded());
        tabler.setUseXValuesFromData(true);
        tabler.addTableProducer(yield, found[0]);
        String[][] cells = tabler.getExportTableCells();
        // MF10 20, 1, 0.1 b over MF3 40, 4, 0.5 b at 1e-5 eV, 1 keV, 20 MeV
        assertEquals(3, cells.length);
        assertEquals(0.5, Double.parseDouble(cells[0][1]), 1e-12);
        assertEquals(0.25, Double.parseDouble(cells[1][1]), 1e-12);
        assertEquals(0.2, Double.parseDouble(cells[2][1]), 1e-12);
    }

    /** INTER integral data of the library land in the general information of Cf-252. */
    public void testINTER() throws Exception {
        JanisReadConnection[] c = new JanisReadConnection[1];
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/format/endf/endf-minimal.endf", ENDF_FormatId.INSTANCE, "TEST-1");
        importSample(id, "/janus/format/inter/inter-minimal.txt", INTER_FormatId.INSTANCE, "TEST-1");
        c[0] = open(id);
        AbsoluteRefs refs = new AbsoluteRefs(id);
        refs = child(c[0], refs, DataTypeId.INTER_NEUTRON);
        refs = child(c[0], refs, new DataSetId("TEST-1"));
        refs = child(c[0], refs, CategoryId.CROSS);
        refs = child(c[0], refs, new IsotopeMaterialId(98, 252 - 98, 0));
        refs = onlyChild(c[0], refs);
        assertEquals(MaterialDatablockId.GENERAL_INFORMATION, refs.getDatablockId());
        DataBlock datablock = (DataBlock) c[0].getJanisNode(refs);
        ENDFMaterialIntegralData integral = (ENDFMaterialIntegralData) datablock.getData(new janus.data.DataId[] { ENDFMaterialIntegralData.ID });
        String text = integral.getInfoRTF().getText();
        assertTrue(text, text.indexOf("63.905") >= 0);
        assertTrue(text, text.indexOf("20.494") >= 0);
    }

    /** The ENDF search finds MF3/MT1 of H-1 and opens its datablock. */
    public void testENDFSearch() throws Exception {
        JanisReadConnection[] c = new JanisReadConnection[1];
        importENDF(c);
        assertTrue(c[0].isSearchPresent(SearchType.ENDF));
        ENDFSearchLookupValues lookups = (ENDFSearchLookupValues) c[0].getSearchLookupValues(SearchType.ENDF);
        assertTrue(lookups.getMFs().contains(new MFCode(3)));
        assertTrue(lookups.getLibraries().contains(new DataSetId("TEST-1")));

        ENDFSearchParameters parameters = new ENDFSearchParameters();
        parameters.setMaterialIdCriteria(new MaterialIdCriteria(H1));
        parameters.setMfCriteria(new IntegerCriteria(3));
        List results = readAll(c[0].search(parameters));
        assertEquals(1, results.size());
        SearchResult result = (SearchResult) results.get(0);
        assertEquals(new Integer(1), result.getValueAt(4));
        RelativesRefs open = (RelativesRefs) result.getOpenObject();
        assertEquals(new ReactionId(1), open.getDatablockId());
        assertEquals(CategoryId.CROSS, open.getCategoryId());

        parameters.setMtCriteria(new IntegerCriteria(2));
        assertEquals(0, readAll(c[0].search(parameters)).size());
        // several MT ranges, one of them open
        parameters.setMtCriteria(IntegerCriteria.decode("1,100-"));
        assertEquals(1, readAll(c[0].search(parameters)).size());
    }

    /** The values of one column of search results. */
    private static Set column(List results, int column) {
        Set values = new HashSet();
        for (int i = 0; i < results.size(); i++) {
            values.add(((SearchResult) results.get(i)).getValueAt(column));
        }
        return values;
    }

    /**
     * The resolved resonances (LRF=2) of Fe-56 MF2/MT151 are read again on import into the
     * resonances search table; its lookups and an energy range find them.
     */
    public void testResonancesSearch() throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/database/local/endf-resonances.endf", ENDF_FormatId.INSTANCE, "RES-1");
        JanisReadConnection c = open(id);
        assertTrue(c.isSearchPresent(SearchType.RESONANCES));
        ENDFSearchLookupValues lookups = (ENDFSearchLookupValues) c.getSearchLookupValues(SearchType.RESONANCES);
        assertTrue(lookups.getMaterials().contains(FE56));
        assertTrue(lookups.getLibraries().contains(new DataSetId("RES-1")));

        ResonancesSearchParameters parameters = new ResonancesSearchParameters();
        parameters.setMaterialIdCriteria(new MaterialIdCriteria(FE56));
        parameters.setEnergyCriteria(new DoubleCriteria(new Double(1.0e3), new Double(3.0e4)));
        List results = readAll(c.search(parameters));
        assertEquals(2, results.size());
        Set energies = column(results, 4);
        assertTrue(energies.toString(), energies.contains(new Double(1150.0)) && energies.contains(new Double(27900.0)));
        assertEquals(FE56, ((SearchResult) results.get(0)).getValueAt(3));

        parameters.setEnergyCriteria(new DoubleCriteria(new Double(4.0e4), new Double(1.0e5)));
        assertEquals(0, readAll(c.search(parameters)).size());
    }

    /** The 2 gamma lines of the Co-60 MF8/MT457 discrete spectrum are found by energy. */
    public void testDecayLinesSearch() throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/database/local/endf-decay.endf", ENDF_FormatId.INSTANCE, "DEC-1");
        JanisReadConnection c = open(id);
        assertTrue(c.isSearchPresent(SearchType.DECAYLINES));
        IsotopeMaterialId co60 = new IsotopeMaterialId(27, 33, 0);
        ENDFSearchLookupValues lookups = (ENDFSearchLookupValues) c.getSearchLookupValues(SearchType.DECAYLINES);
        assertTrue(lookups.getMaterials().contains(co60));

        LinesSearchParameters parameters = new LinesSearchParameters();
        parameters.setType(LinesSearchParameters.SEARCH_PHOTONS_LINES);
        parameters.setEnergyCriteria(new DoubleCriteria(new Double(1.0e6), new Double(1.5e6)));
        List results = readAll(c.search(parameters));
        assertEquals(2, results.size());
        Set energies = column(results, 4);
        assertTrue(energies.toString(), energies.contains(new Double(1.173228e6)) && energies.contains(new Double(1.332492e6)));
        assertTrue(column(results, 6).contains(new Double(0.9985)));
        SearchResult result = (SearchResult) results.get(0);
        assertEquals(co60, result.getValueAt(1));
        assertEquals(new Double(1.6634e8), result.getValueAt(2));

        parameters.setEnergyCriteria(new DoubleCriteria(new Double(2.0e6), null));
        assertEquals(0, readAll(c.search(parameters)).size());
    }

    /**
     * Co-60 decay: the gamma lines (1.17 and 1.33 MeV) above the end of the beta continuum
     * (318 keV) share one table, each spectrum asked only at its own energies, as the Renderer
     * joins them.
     */
    public void testDecaySpectraTable() throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/database/local/endf-decay.endf", ENDF_FormatId.INSTANCE, "DEC-1");
        JanisReadConnection c = open(id);
        AbsoluteRefs refs = refs(id, new JanisId[] { DataTypeId.RADIO, new DataSetId("DEC-1"), CategoryId.DECAY,
            new IsotopeMaterialId(27, 33, 0), MaterialDatablockId.DECAY });
        AbsoluteRefs[] found = new AbsoluteRefs[1];
        TableProducer lines = (TableProducer) find(c, refs, DecayDiscreteSpectrum.class, found);
        Tabler tabler = new Tabler(lines.getTableTypeNeeded());
        tabler.setUseXValuesFromData(true);
        tabler.addTableProducer(lines, found[0]);
        tabler.addTableProducer((TableProducer) find(c, refs, DecayContinuousSpectrum.class, found), found[0]);
        String[][] cells = tabler.getExportTableCells();
        // the continuum's 3 energies (0, 150 keV, 317.9 keV), then the 2 lines
        assertEquals(5, cells.length);
        assertEquals(3.0e-6, Double.parseDouble(cells[1][cells[1].length - 2]), 1e-18);
        assertEquals(1.332492e6, Double.parseDouble(cells[4][0]), 1e-3);
    }

    /** Group cross sections of the GENDF sample at 293.6 K, infinite dilution. */
    public void testGENDF() throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/format/gendf/gendf-minimal.gendf", GENDF_FormatId.INSTANCE, "GENDF-1");
        JanisReadConnection c = open(id);
        AbsoluteRefs refs = new AbsoluteRefs(id);
        refs = child(c, refs, DataTypeId.INTER_NEUTRON);
        refs = child(c, refs, new DataSetId("GENDF-1"));
        refs = child(c, refs, CategoryId.CROSS);
        refs = onlyChild(c, refs);
        refs = child(c, refs, new TemperatureId(293.6));
        DataBlock datablock = (DataBlock) c.getJanisNode(refs);
        DataNode dilution = (DataNode) datablock.getData(new janus.data.DataId[] { new GENDF_DilutionDatanode.Id(1e10) });
        GENDF_Section section = (GENDF_Section) dilution.getData(new janus.data.DataId[] { new GENDF_Section.Id(1, 0) });
        assertEquals(30.0, ((ENDF_Tabulated1) section.getFunction()).getY()[0], 0.0);
    }

    /**
     * Each nuclide's line is read back from the NUBASE file; the neutron's info shows its
     * uncertainties, written in the values' units ("8071.3171 0.0005", "613.9 s 0.6"), at their size.
     */
    public void testNUBASE() throws Exception {
        LocalBaseId id = newBaseId();
        importSample(id, "/janus/format/nubase/nubase-minimal.asc", NUBASE_FormatId.INSTANCE, "NUBASE-1");
        JanisReadConnection c = open(id);
        AbsoluteRefs refs = new AbsoluteRefs(id);
        refs = child(c, refs, DataTypeId.NUCLEAR_PROPERTIES);
        refs = child(c, refs, new DataSetId("NUBASE-1"));
        refs = child(c, refs, CategoryId.BASIC);
        assertEquals(5, c.getChildren(refs).size());
        assertEquals(7288.9706, nubaseLine(c, refs, H1).getMassExcess().getValue(), 1e-9);
        String info = ((InfoHTML) nubaseLine(c, refs, new IsotopeMaterialId(0, 1, 0)).getInfoHTML()).getHtml();
        assertTrue(info, info.indexOf("uncertainty : 0.0005 keV") >= 0);
        assertTrue(info, info.indexOf("uncertainty : 0.6 s") >= 0);
    }

    private static NubaseLine nubaseLine(JanisReadConnection c, AbsoluteRefs category, IsotopeMaterialId nuclide) throws Exception {
        AbsoluteRefs refs = child(c, child(c, category, nuclide), MaterialDatablockId.NUBASE_INFO);
        DataBlock datablock = (DataBlock) c.getJanisNode(refs);
        return (NubaseLine) datablock.getData(new janus.data.DataId[] { NubaseLine.ID });
    }

    private JanisReadConnection importEXFOR(LocalBaseId id) throws Exception {
        importSample(id, "/janus/database/local/exfor-search.x4", EXFOR_FormatId.INSTANCE, null);
        return open(id);
    }

    /**
     * Fe-56(n,g) of subentry 12345.002, 2 points, read back from the EXFOR file (the minimal
     * sample plus a REFERENCE).
     */
    public void testEXFOR() throws Exception {
        LocalBaseId id = newBaseId();
        JanisReadConnection c = importEXFOR(id);
        AbsoluteRefs refs = new AbsoluteRefs(id);
        refs = child(c, refs, DataTypeId.INTER_NEUTRON);
        refs = child(c, refs, DataSetId.EXFOR);
        refs = child(c, refs, CategoryId.CROSS);
        refs = child(c, refs, FE56);
        refs = onlyChild(c, refs);
        assertEquals("G", ((EXFORDatablockId) refs.getDatablockId()).getSF3());
        refs = onlyChild(c, refs);
        Data data = (Data) c.getJanisNode(refs);
        assertEquals(2, ((EXFOR_Data) data).getNbPoints());
    }

    /** The EXFOR search finds the subentry by its target (it joins institutes and references). */
    public void testEXFORSearch() throws Exception {
        LocalBaseId id = newBaseId();
        JanisReadConnection c = importEXFOR(id);
        assertTrue(c.isSearchPresent(SearchType.EXFOR));
        EXFOR_SearchParameters parameters = new EXFOR_SearchParameters();
        parameters.setTargetMaterialCriteria(new MaterialIdCriteria(FE56));
        List results = readAll(c.search(parameters));
        assertEquals(1, results.size());
        assertEquals(new Integer(2), ((SearchResult) results.get(0)).getValueAt(6));

        parameters.setTargetMaterialCriteria(new MaterialIdCriteria(H1));
        assertEquals(0, readAll(c.search(parameters)).size());

        // an accession number longer than five characters matches no entry
        parameters = new EXFOR_SearchParameters();
        parameters.setAccessionNumberCriteria(new StringCriteria("123456", false, false));
        assertEquals(0, readAll(c.search(parameters)).size());
    }

    private JanisReadConnection importX4C(LocalBaseId id) throws Exception {
        importSample(id, "/janus/format/x4c/x4c-minimal.x4c", X4C_FormatId.INSTANCE, null);
        return open(id);
    }

    /** Fe-56(n,g) of work 12345.002, 2 points, read back from the X4C file, then searched. */
    public void testX4CAndSearch() throws Exception {
        LocalBaseId id = newBaseId();
        JanisReadConnection c = importX4C(id);
        AbsoluteRefs refs = new AbsoluteRefs(id);
        refs = child(c, refs, DataTypeId.INTER_NEUTRON);
        refs = child(c, refs, DataSetId.EXFOR);
        refs = child(c, refs, CategoryId.CROSS);
        refs = child(c, refs, FE56);
        refs = onlyChild(c, refs);
        assertEquals(2, ((X4CWorkId) refs.getDatablockId()).getNbPoints());
        refs = onlyChild(c, refs);
        assertTrue(c.getJanisNode(refs) instanceof X4C_CrossSection);

        assertTrue(c.isSearchPresent(SearchType.X4C));
        X4C_SearchParameters parameters = new X4C_SearchParameters();
        parameters.setWork("12345");
        List results = readAll(c.search(parameters));
        assertEquals(1, results.size());
        assertEquals(FE56, ((SearchResult) results.get(0)).getValueAt(1));
        // by Z and A too, as a CINDA entry citing the work asks
        parameters.setMaterialIdCriteria(MaterialIdCriteria.createWith(FE56, false));
        assertEquals(1, readAll(c.search(parameters)).size());
        parameters.setWork("54321");
        assertEquals(0, readAll(c.search(parameters)).size());
    }

    /**
     * The X4C sample imported into a second base in the same run is read back from that base,
     * whose database, created by the import, belongs to the account of its settings.
     */
    public void testX4CInTwoBases() throws Exception {
        importX4C(newBaseId());
        LocalBaseId id = newBaseId(new File(dir, "second"));
        ((JDBCConnectionProperties) id.getDBConnectionProperties()).setSubkey("user", "owner");
        ((JDBCConnectionProperties) id.getDBConnectionProperties()).setSubkey("password", "secret");
        JanisReadConnection c = importX4C(id);
        AbsoluteRefs refs = new AbsoluteRefs(id);
        refs = child(c, refs, DataTypeId.INTER_NEUTRON);
        refs = child(c, refs, DataSetId.EXFOR);
        refs = child(c, refs, CategoryId.CROSS);
        refs = child(c, refs, FE56);
        assertTrue(c.getJanisNode(onlyChild(c, onlyChild(c, refs))) instanceof X4C_CrossSection);
    }

    /** A work skipped for a bad line is no part of the location of the work after it. */
    public void testX4CSkippedWork() throws Exception {
        importSample(newBaseId(), "/janus/format/x4c/x4c-skipped-work.x4c", X4C_FormatId.INSTANCE, null);
        Connection db = DriverManager.getConnection("jdbc:h2:" + new File(dir, "db").getAbsolutePath(), "janis", "janis");
        ResultSet rs = db.createStatement().executeQuery("SELECT work_no, loc_offset, loc_length FROM x4c_locations");
        assertTrue(rs.next());
        assertEquals("12345", rs.getString(1));
        // the skipped work's line is 158 bytes, the two lines of 12345.002 316
        assertEquals(158, rs.getLong(2));
        assertEquals(316, rs.getLong(3));
        assertFalse(rs.next());
        db.close();
    }
}
