-- Stand-in for the remote CINDA database (an Oracle server, or the H2 base of the DVD) : the
-- tables and columns that janus.database.cinda.CindaSearch reads, with a handful of sample rows.
-- Load it into an H2 database (RUNSCRIPT FROM 'classpath:/sql/cinda.sql') and point a
-- CindaBaseId at that database.
CREATE TABLE CINDARECS(Z_NO INT, A VARCHAR(3), Q VARCHAR(4), COUNTRY VARCHAR(3), LAB VARCHAR(3),
  BLOCK_NO INT, WORKTYPE VARCHAR(1), E_MIN VARCHAR(6), E_MAX VARCHAR(6), HIERARCHY VARCHAR(1),
  REFTYPE VARCHAR(1), REF_ROOT VARCHAR(10), REF_VOLUME VARCHAR(10), REF_END VARCHAR(10),
  REF_DATE INT, COMMENTS VARCHAR(100), EMIN DOUBLE, EMAX DOUBLE);
CREATE TABLE BOOKS(BCODE VARCHAR(10), BDESC VARCHAR(100), OBSOLETE VARCHAR(1));
CREATE TABLE COMPOUNDS(Z_NO INT, COMPOUND VARCHAR(10), OBSOLETE VARCHAR(1));
CREATE TABLE COUNTRIES(COUNTRY VARCHAR(3), COUNTRY_NAME VARCHAR(50), AREA VARCHAR(2), OBSOLETE VARCHAR(1));
CREATE TABLE ISOTOPES(Z_NO INT, ISO_NO INT, OBSOLETE VARCHAR(1));
CREATE TABLE JOURNALS(JCODE VARCHAR(10), JCODE_CINDA VARCHAR(4), JDESC VARCHAR(100), COUNTRY VARCHAR(3),
  OBSOLETE VARCHAR(1), URL VARCHAR(200), URLSCRIPT VARCHAR(200));
CREATE TABLE LABS(LAB VARCHAR(3), COUNTRY VARCHAR(3), LAB_NAME VARCHAR(100), MOREINFO VARCHAR(100), OBSOLETE VARCHAR(1));
CREATE TABLE CINDA(CINDA_CODE VARCHAR(4), CINDA_EXP VARCHAR(100), CINDA_NAME VARCHAR(50), SORTORDER INT, OBSOLETE VARCHAR(1));
CREATE TABLE REFTYPES(REFTYPE VARCHAR(1), REFTYPE_EXP VARCHAR(50), REFTYPE_EXP2 VARCHAR(50));
CREATE TABLE REPORTS(RCODE VARCHAR(20), RDESC VARCHAR(100), COUNTRY VARCHAR(3), OBSOLETE VARCHAR(1));
CREATE TABLE WORKTYPES(WORKTYPE VARCHAR(1), WORKTYPE_EXP1 VARCHAR(50), WORKTYPE_EXP2 VARCHAR(50));

INSERT INTO COUNTRIES VALUES ('FR', 'France', '2', NULL), ('USA', 'United States', '1', NULL);
INSERT INTO LABS VALUES ('SAC', 'FR', 'Saclay', NULL, NULL), ('BNL', 'USA', 'Brookhaven', NULL, NULL);
INSERT INTO ISOTOPES VALUES (92, 235, NULL), (92, 238, NULL), (26, 0, NULL), (94, 239, 'O'), (1, 1, NULL), (26, 56, NULL);
INSERT INTO COMPOUNDS VALUES (1, 'H2O', NULL);
INSERT INTO CINDA VALUES ('SIG', 'Total cross section', 'Total', 1, NULL), ('NG', 'Capture', 'N,gamma', 2, NULL),
  ('TOT', 'Total cross section', 'Total', 3, NULL);
INSERT INTO WORKTYPES VALUES ('E', 'Experiment', 'Experimental'), ('T', 'Theory', 'Theoretical');
INSERT INTO REFTYPES VALUES ('J', 'Journal', 'Journal'), ('R', 'Report', 'Report'),
  ('3', 'Evaluation', 'Evaluated data file'), ('4', 'EXFOR', 'Experimental data in EXFOR');
-- a journal's URL (without "http://") is what Open on one of its entries hands to the browser
INSERT INTO JOURNALS VALUES ('J,NSE', 'NSE', 'Nuclear Science and Engineering', 'USA', NULL, 'www.ans.org/pubs/journals/nse', NULL);
-- a report code is the prefix of its references up to a hyphen: "CEA-R-1234" is a CEA-R- report
INSERT INTO REPORTS VALUES ('CEA-R-', 'CEA report', 'FR', NULL);
INSERT INTO BOOKS VALUES ('B,NDST', 'Nuclear data for science and technology', NULL);

-- REF_ROOT of a journal is its 4-character CINDA code; an EXFOR reference (type 4) reads
-- "EXFOR" work "." subwork, here the X4C sample's 12345.002; an evaluation (type 3) names the
-- library before its last blank, here the README's TEST-1 (the ENDF sample's H-1, MF3/MT1).
INSERT INTO CINDARECS VALUES
  (92, '235', 'SIG', 'FR', 'SAC', 1, 'E', '1.0+3', '2.0+6', 'A', 'J', 'NSE ', '12', '345', 1985, 'TOF measurement', 1.0E3, 2.0E6),
  (92, '238', 'NG', 'USA', 'BNL', 2, 'T', 'NDG', '2.0+7', 'A', 'R', 'CEA-R-', '1234', '', 1990, 'Optical model', 0.0, 2.0E7),
  (26, '  0', 'SIG', 'USA', 'BNL', 3, 'E', '1.0+6', '1.4+7', 'A', 'J', 'NSE ', '20', '1', 2001, 'Transmission', 1.0E6, 1.4E7),
  (26, ' 56', 'NG', 'USA', 'BNL', 4, 'E', '1.0+6', '2.0+6', 'A', '4', 'EXFOR', '12345', '.002', 1995, 'Activation', 1.0E6, 2.0E6),
  (1, '  1', 'TOT', 'USA', 'BNL', 5, 'T', '1.0-5', '2.0+7', 'A', '3', 'TEST-1', ' MAT', '125', 2005, 'Evaluation', 1.0E-5, 2.0E7);
