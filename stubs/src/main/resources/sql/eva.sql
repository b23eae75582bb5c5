-- Stand-in for the remote EVA database of evaluated files (an Oracle server, schema "eva") :
-- the tables and columns that janus.database.nea.eva reads (browse levels and EvaSearch), with a
-- handful of sample rows. The category_code of a material is the code of its datatype
-- (RDD, N, P, T, D). Load it into an H2 database (RUNSCRIPT FROM 'classpath:/sql/eva.sql') and
-- point an EvaBaseId at that database; DUAL is built into H2. With evafilesroot =
-- src/test/resources, each material listed is read from one of the project's ENDF
-- samples: the JEFF 3.1 files lie under /fset1/evafiles/janus/format/endf/ (H-1, MAT 125, in
-- endf-minimal.endf), the ENDF/B 6.8 ones under /fset1/evafiles/janus/database/local/ (Co-59,
-- MAT 2725, in endf-yield.endf; the Co-60 decay data, MAT 2725, in endf-decay.endf).
CREATE SCHEMA eva;
CREATE TABLE eva.material(library_name VARCHAR(20), lib_ver_no INT, lib_rel_no INT, category_code VARCHAR(4),
  material_no INT, z_no INT, iso_no INT, exc_lev_code VARCHAR(1), compound_no INT);
CREATE TABLE eva.sections(library_name VARCHAR(20), lib_ver_no INT, lib_rel_no INT, category_code VARCHAR(4),
  material_no INT, mf_no INT, mt_no INT, projec_code VARCHAR(4), process_name VARCHAR(10),
  parameter_name VARCHAR(10), modifier_name VARCHAR(10), cons_part_code VARCHAR(4));
CREATE TABLE eva.reac_equ(projec_code VARCHAR(4), process_name VARCHAR(10), parameter_name VARCHAR(10),
  modifier_name VARCHAR(10), cons_part_code VARCHAR(4), r_format_id VARCHAR(4));
CREATE TABLE eva.mat_file(library_name VARCHAR(20), lib_ver_no INT, lib_rel_no INT, category_code VARCHAR(4),
  material_no INT, file_name VARCHAR(100), mat_file_vers_no INT);
CREATE TABLE eva.lib_rel(library_name VARCHAR(20), lib_ver_no INT, lib_rel_no INT, mat_directory VARCHAR(200));

INSERT INTO eva.lib_rel VALUES ('JEFF', 3, 1, '/fset1/evafiles/janus/format/endf/'), ('ENDF/B', 6, 8, '/fset1/evafiles/janus/database/local/');
INSERT INTO eva.material VALUES
  ('JEFF', 3, 1, 'N', 125, 1, 1, '0', 0),
  ('ENDF/B', 6, 8, 'N', 2725, 27, 59, '0', 0),
  ('ENDF/B', 6, 8, 'RDD', 2725, 27, 60, '0', 0);
INSERT INTO eva.reac_equ VALUES
  ('N', 'TOT', 'SIG', '', '', 'EB6'), ('N', 'G', 'SIG', '', '', 'EB6'), ('N', 'EL', 'DA', '', '', 'EB6'),
  ('0', 'DEC', 'RDD', '', '', 'EB6');
INSERT INTO eva.sections VALUES
  ('JEFF', 3, 1, 'N', 125, 3, 1, 'N', 'TOT', 'SIG', '', ''),
  ('ENDF/B', 6, 8, 'N', 2725, 3, 102, 'N', 'G', 'SIG', '', ''),
  ('ENDF/B', 6, 8, 'N', 2725, 10, 102, 'N', 'G', 'SIG', '', ''),
  ('ENDF/B', 6, 8, 'RDD', 2725, 8, 457, '0', 'DEC', 'RDD', '', '');
INSERT INTO eva.mat_file VALUES
  ('JEFF', 3, 1, 'N', 125, 'endf-minimal.endf', 1),
  ('ENDF/B', 6, 8, 'N', 2725, 'endf-yield.endf', 1),
  ('ENDF/B', 6, 8, 'RDD', 2725, 'endf-decay.endf', 1);
