/*
 * Indexes and reads back GENDF neutron cross sections stored in a local base: GENDFBase plugs a
 * category into LocalLibraryBase, the category lists nuclides from the gendf_sections rows of its
 * library, and each material lists its temperatures as datablocks. The rows only hold where
 * sections sit, so a datablock is built by finding the files that hold the material at that
 * temperature, parsing each file whole with the GENDF format, and keeping only the data whose
 * references match. The rows read here are those written by GENDFFilterOutput, so both must agree
 * on how Z, A and state are stored.
 */
package janus.database.local.gendf;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.NaturalMaterialId;
import janus.database.gendf.TemperatureId;
import janus.database.local.LocalBaseException;
import janus.database.local.LocalConnection;
import janus.database.local.LocalDatabaseLevel;
import janus.database.local.LocalLibraryBase;
import janus.database.minimaterials.CrossMiniMaterialState;
import janus.db.AbsoluteRefs;
import janus.format.Format;
import janus.format.FormatFilterLoggerDebug;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatInputStream;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.gendf.GENDF_FormatId;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * GENDF part of a local base: neutron cross sections, one dataset per imported library, one
 * material per nuclide, one datablock per temperature, whose dilution data are read again from
 * the imported files.
 */
public class GENDFBase extends LocalLibraryBase {

    /**
     * Binds this base to the neutron interaction datatype, the gendf_sections table and the cross
     * section category, which LocalLibraryBase uses for the levels above the category.
     */
    public GENDFBase(BaseId baseId, LocalConnection connection) throws BaseException {
        super(baseId, connection, DataTypeId.INTER_NEUTRON, "gendf_sections", CategoryId.CROSS);
    }

    protected Category newCategory(LocalDatabaseLevel dataset, CategoryId categoryId) {
        return new GENDFCategory(dataset, categoryId);
    }

    /**
     * One category per dataset; every query it issues is filtered on the library name taken from
     * its parent dataset.
     */
    private static class GENDFCategory extends LocalDatabaseLevel implements Category {
        GENDFCategory(LocalDatabaseLevel parent, CategoryId id) {
            super(id, parent);
        }

        /**
         * The parent is the dataset level, so its id is the DataSetId whose name was written into
         * lib_name at import.
         */
        String getLibName() {
            return ((DataSetId) parent.getId()).getName();
        }

        public CategoryId getCategoryId() {
            return (CategoryId) id;
        }

        /**
         * Queries the table on every call, with no caching. A nuclide stored at several
         * temperatures or sections comes back as several rows but gives one id, through DISTINCT
         * and the set; building the id from Z, A and state is left to the ENDF converter.
         */
        public Set getMaterialsIds() throws BaseException {
            Set result = new HashSet();
            List rows = query(connection, "SELECT DISTINCT z, a, state FROM gendf_sections WHERE lib_name=?", new Object[] { getLibName() });
            for (Iterator it = rows.iterator(); it.hasNext();) {
                Object[] row = (Object[]) it.next();
                result.add(ENDF_DatabaseIdConverter.ZA2MaterialId(intValue(row[0]), intValue(row[1]), intValue(row[2])));
            }
            return result;
        }

        /**
         * Runs the full material query each time, so a presence check costs as much as listing all
         * materials.
         */
        public boolean isMaterialPresent(MaterialId materialId) throws BaseException {
            return getMaterialsIds().contains(materialId);
        }

        /**
         * The check makes a missing material fail here rather than later when its datablocks come
         * back empty.
         */
        public Material getMaterial(MaterialId materialId) throws BaseException {
            if (!isMaterialPresent(materialId)) {
                throw new BaseException("No " + materialId + " in " + id);
            }
            return new GENDFMaterial(this, materialId);
        }

        /**
         * Only chartable ids are placed in the matrix; both values passed to the state are NaN, so
         * the matrix shows which nuclides exist without any cross section values.
         */
        public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
            MiniMaterialMatrix matrix = new MiniMaterialMatrix();
            for (Iterator it = getMaterialsIds().iterator(); it.hasNext();) {
                Object materialId = it.next();
                if (materialId instanceof ChartableMaterialId) {
                    matrix.setMiniMaterialState(new CrossMiniMaterialState((ChartableMaterialId) materialId, Double.NaN, Double.NaN));
                }
            }
            return matrix;
        }
    }

    private static class GENDFMaterial extends LocalDatabaseLevel implements Material {
        GENDFMaterial(GENDFCategory parent, MaterialId id) {
            super(id, parent);
        }

        public MaterialId getMaterialId() {
            return (MaterialId) id;
        }

        /** "lib_name=? AND z=? AND a=?" and its parameters */
        private Object[] getMaterialParameters() {
            MaterialId materialId = getMaterialId();
            int z;
            int a = 0;
            // A natural element gives a = 0, the value GENDFFilterOutput writes for it; any id
            // that is neither isotope nor natural fails the cast.
            if (materialId instanceof IsotopeMaterialId) {
                z = ((IsotopeMaterialId) materialId).getZ();
                a = ((IsotopeMaterialId) materialId).getA();
            } else {
                z = ((NaturalMaterialId) materialId).getZ();
            }
            return new Object[] { ((GENDFCategory) parent).getLibName(), new Integer(z), new Integer(a) };
        }

        /**
         * Each distinct stored temperature becomes one datablock id, so a material imported at
         * 293.6 and 600.0 gives two TemperatureIds.
         */
        public Set getDatablocksIds() throws BaseException {
            Set result = new HashSet();
            List rows = query(connection, "SELECT DISTINCT temperature FROM gendf_sections WHERE lib_name=? AND z=? AND a=?", getMaterialParameters());
            for (Iterator it = rows.iterator(); it.hasNext();) {
                result.add(new TemperatureId(((Number) ((Object[]) it.next())[0]).doubleValue()));
            }
            return result;
        }

        public boolean isDatablockPresent(DataBlockId datablockId) throws BaseException {
            return getDatablocksIds().contains(datablockId);
        }

        /**
         * The files holding the sections of the block are read again whole: the group structure
         * of a material is given by its MF1 section, which the sections alone do not carry.
         */
        public DataBlock getDatablock(DataBlockId datablockId) throws BaseException {
            // The block must be listed first; the file query below casts the id to TemperatureId
            // to get its temperature.
            if (!isDatablockPresent(datablockId)) {
                throw new BaseException("No " + datablockId + " in " + id);
            }
            final DataBlock datablock = new DataBlock(datablockId);
            datablock.setParent(this);
            final MaterialId materialId = getMaterialId();
            final DataBlockId temperatureId = datablockId;
            // The parser delivers everything in a file, including other materials and
            // temperatures, so the receiver keeps only data whose material and datablock ids both
            // equal the requested ones.
            FormatFilterOutput receiver = new FormatFilterOutput() {
                public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
                    if (data == null || refs == null || !materialId.equals(refs.getMaterialId()) || !temperatureId.equals(refs.getDatablockId())) {
                        return;
                    }
                    try {
                        datablock.addDataTree(data);
                    } catch (BaseException e) {
                        // put may only throw FormatFilterOutputException, so the BaseException is
                        // wrapped; the loop below turns it into a LocalBaseException naming the
                        // file.
                        throw new FormatFilterOutputException(e.toString());
                    }
                }

                public ArcDicProvider getDicProvider() {
                    return ArcDicResourceProvider.INSTANCE;
                }
            };
            Object[] parameters = getMaterialParameters();
            // DISTINCT on file and zip entry makes a file that holds several sections of this
            // block parsed only once; the temperature is matched by exact equality with the stored
            // double.
            List files = query(connection, "SELECT DISTINCT file_name, zip_entry FROM gendf_sections, gendf_files "
                + "WHERE gendf_sections.file_key = gendf_files.file_key AND lib_name=? AND z=? AND a=? AND temperature=?",
                new Object[] { parameters[0], parameters[1], parameters[2], new Double(((TemperatureId) datablockId).getTemperature()) });
            Format format = GENDF_FormatId.INSTANCE.getFormat();
            for (Iterator it = files.iterator(); it.hasNext();) {
                Object[] row = (Object[]) it.next();
                File file = connection.convertDatabaseRelativeToAbsolutePath((String) row[0]);
                ZipFile zipFile = null;
                try {
                    FormatInputStream in;
                    // A null zip entry means the stored name is a plain file; otherwise it names
                    // the archive and the entry is opened inside it.
                    if (row[1] == null) {
                        in = format.open(file);
                    } else {
                        zipFile = new ZipFile(file);
                        in = format.open(zipFile, zipFile.getEntry((String) row[1]));
                    }
                    // The whole file is parsed, since the MF1 section giving the group structure
                    // is not among the stored sections; the datablock is filled through the
                    // receiver as a side effect.
                    format.getFilter().parse(in, receiver, new FormatFilterLoggerDebug(), null, null);
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException e) {
                    throw new LocalBaseException(e);
                } catch (FormatFilterOutputException e) {
                    throw new LocalBaseException("Can't read " + file, e);
                }
            }
            return datablock;
        }
    }
}
