/*
 * Gives access to NUBASE nuclear properties stored in a local base: NUBASEBase plugs a category
 * into LocalLibraryBase, the category lists the nuclides recorded in nubase_materials for its
 * library, and each nuclide has one datablock. The rows written by NUBASEFilterOutput hold only
 * where the nuclide's line sits in the imported file, so a datablock and each state of the matrix
 * are built by opening that byte range and parsing its first line into a NubaseLine. The list of
 * nuclides is cached per category; the lines are read again on every request.
 */
package janus.database.local.nubase;

import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.Material;
import janus.database.MaterialDatablockId;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.local.LocalBaseException;
import janus.database.local.LocalConnection;
import janus.database.local.LocalDatabaseLevel;
import janus.database.local.LocalLibraryBase;
import janus.database.minimaterials.NubaseMiniMaterialState;
import janus.format.nubase.NUBASE_Exception;
import janus.format.nubase.data.NubaseLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * NUBASE part of a local base: nuclear properties, one dataset per imported library, the basic
 * properties category, one material per nuclide whose NUBASE information datablock holds the
 * NubaseLine read back from the imported file.
 */
public class NUBASEBase extends LocalLibraryBase {

    /**
     * Binds this base to the nuclear properties datatype, the nubase_materials table and the basic
     * category.
     */
    public NUBASEBase(BaseId baseId, LocalConnection connection) throws BaseException {
        super(baseId, connection, DataTypeId.NUCLEAR_PROPERTIES, "nubase_materials", CategoryId.BASIC);
    }

    protected Category newCategory(LocalDatabaseLevel dataset, CategoryId categoryId) {
        return new NubaseCategory(dataset, categoryId);
    }

    private static class NubaseCategory extends LocalDatabaseLevel implements Category {
        /**
         * Nuclide ids of this library, filled on the first call to getMaterialsIds and then kept,
         * so nuclides imported later are not seen by this category object.
         */
        private Set materials;

        NubaseCategory(LocalDatabaseLevel parent, CategoryId id) {
            super(id, parent);
        }

        String getLibName() {
            return ((DataSetId) parent.getId()).getName();
        }

        public CategoryId getCategoryId() {
            return (CategoryId) id;
        }

        /**
         * Reads the rows once and caches the set; every presence check and the matrix use this
         * cached set.
         */
        public Set getMaterialsIds() throws BaseException {
            if (materials == null) {
                Set result = new HashSet();
                List rows = query(connection, "SELECT z, a, state FROM nubase_materials WHERE lib_name=?", new Object[] { getLibName() });
                for (Iterator it = rows.iterator(); it.hasNext();) {
                    Object[] row = (Object[]) it.next();
                    int z = intValue(row[0]);
                    // The second constructor argument is the stored A minus Z: the row (26, 56, 0)
                    // gives IsotopeMaterialId(26, 30, 0).
                    result.add(new IsotopeMaterialId(z, intValue(row[1]) - z, intValue(row[2])));
                }
                materials = result;
            }
            return materials;
        }

        public boolean isMaterialPresent(MaterialId materialId) throws BaseException {
            return getMaterialsIds().contains(materialId);
        }

        public Material getMaterial(MaterialId materialId) throws BaseException {
            if (!isMaterialPresent(materialId)) {
                throw new BaseException("No " + materialId + " in " + id);
            }
            return new NubaseMaterial(this, (IsotopeMaterialId) materialId);
        }

        public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
            MiniMaterialMatrix matrix = new MiniMaterialMatrix();
            for (Iterator it = getMaterialsIds().iterator(); it.hasNext();) {
                // Builds a material for each id only to read its line, so the matrix costs one
                // query and one stream per nuclide; one unreadable line makes the whole matrix
                // fail.
                NubaseMaterial material = new NubaseMaterial(this, (IsotopeMaterialId) it.next());
                matrix.setMiniMaterialState(new NubaseMiniMaterialState(material.getIsotopeId(), material.readLine()));
            }
            return matrix;
        }
    }

    private static class NubaseMaterial extends LocalDatabaseLevel implements Material {
        NubaseMaterial(NubaseCategory parent, IsotopeMaterialId id) {
            super(id, parent);
        }

        IsotopeMaterialId getIsotopeId() {
            return (IsotopeMaterialId) id;
        }

        public MaterialId getMaterialId() {
            return (MaterialId) id;
        }

        /**
         * Every nuclide has exactly the NUBASE information block, so the set is constant and needs
         * no query.
         */
        public Set getDatablocksIds() throws BaseException {
            return Collections.singleton(MaterialDatablockId.NUBASE_INFO);
        }

        public boolean isDatablockPresent(DataBlockId datablockId) throws BaseException {
            return MaterialDatablockId.NUBASE_INFO.equals(datablockId);
        }

        /**
         * The block is rebuilt on each call from the file, holding the single NubaseLine of the
         * nuclide.
         */
        public DataBlock getDatablock(DataBlockId datablockId) throws BaseException {
            if (!isDatablockPresent(datablockId)) {
                throw new BaseException("No " + datablockId + " in " + id);
            }
            DataBlock datablock = new DataBlock(MaterialDatablockId.NUBASE_INFO);
            datablock.setParent(this);
            datablock.addData(readLine());
            return datablock;
        }

        /** Reads the line of the nuclide back from the imported file. */
        NubaseLine readLine() throws BaseException {
            // NUBASEFilterOutput deletes before inserting, so at most one row matches and the
            // first row is used.
            List rows = query(connection, "SELECT file_name, zip_entry, loc_offset, loc_length FROM nubase_materials, nubase_files "
                + "WHERE nubase_materials.file_key = nubase_files.file_key AND lib_name=? AND z=? AND a=? AND state=?",
                new Object[] { ((NubaseCategory) parent).getLibName(), new Integer(getIsotopeId().getZ()),
                    new Integer(getIsotopeId().getA()), new Integer(getIsotopeId().getState()) });
            if (rows.isEmpty()) {
                throw new BaseException("No location for " + id);
            }
            Object[] row = (Object[]) rows.get(0);
            // The stream covers only the stored offset and length, so the first line read is the
            // nuclide's line and nothing else of the file is decoded.
            InputStream in = connection.openStream((String) row[0], (String) row[1], ((Number) row[2]).longValue(),
                ((Number) row[3]).longValue());
            try {
                // ISO-8859-1 maps each byte to one character, so the line comes back whatever
                // bytes the file holds.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
                String line = reader.readLine();
                reader.close();
                // A null line means the stored range gave no characters, which NubaseLine cannot
                // parse.
                if (line == null) {
                    throw new BaseException("Empty line for " + id);
                }
                return new NubaseLine(line);
            } catch (IOException e) {
                throw new LocalBaseException(e);
            } catch (NUBASE_Exception e) {
                throw new LocalBaseException("Can't read the line of " + id, e);
            }
        }
    }
}
