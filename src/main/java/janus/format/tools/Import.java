package janus.format.tools;

import janus.JanisErrorHandler;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.DataSetId;
import janus.db.RelativesRefs;
import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterLoggerMulticaster;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterStatistics;
import janus.format.FormatId;
import janus.format.FormatInputStream;
import janus.tools.BytesToolbox;
import janus.tools.FileToolbox;
import janus.tools.Java14Helper;
import janus.tools.TimeToolbox;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 * Runs one import on the calling thread; stopImport may be called from another thread and is seen
 * through the volatile proceed flag and the filter lock.
 */
public class Import implements Runnable {
	private static final Logger logger = Logger.getLogger(Import.class);

	/// Objet emettant les evenements provoqués par l'import vers les ImportListener
	/**
	 * Permet de séparer:
	 *  - les outils (l'objet importeur + son parametrage)
	 *  - les ihm associees (ImportListener)
	 *  - la communication entre outil et ihm associees
	 *
	 */
	private ImportEventSender importEventSender = null;

	/// Parametres de cet import 
	private ImportParameters parameters = null;

	private BaseFormatFilterOutput baseFormatFilterOutput;

	private ImportLogger importLogger;

	/// formatInputStream utilisé par le thread d'import courant
	/**
	 * afin d'interroger le nombre d'octets deja lus pdt l'import
	 */
	private volatile FormatInputStream currentFormatInputStream = null;
	
	/// Sortie multi-thread (null en mode mono-thread)
	private volatile ThreadedBaseFormatFilterOutput threadedBaseFormatFilterOutput = null;

	/// Mettre a FALSE arrete l'import
	private volatile boolean proceed;

	/// Filtre courant (utilisé uniquement pour l'arrêter immédiatement)
	private FormatFilter currentFilter = null;

	/// L'import s'est bien passé (sinon false)
	private boolean successfull;

	private long bytesTotal;
	private long bytesReadTotal;

	/**
	 * Construit un objet import vide (ne peut fonctionner en l'etat)
	 *
	 */
	public Import() {
		parameters = null;
		successfull = false;
		importEventSender = new ImportEventSender(this);
		// -1 means the total size is unknown until estimateImportSize runs, and stays -1 if it
		// cannot be estimated.
		bytesTotal = -1;
		bytesReadTotal = 0;
	}

	/// Ajoute un listener à l'objet d'import
	public void addListener(ImportListener listener) {
		importEventSender.addListener(listener);
	}

	/// parametrage de l'objet import
	/**
	 * 1. construire un objet d'import vide
	 * 2. fixer les parametres <br>
	 *    (et eventuellement  ajouter un listener) <br>
	 * 3. lancer l'execution <br>
	 */
	public void setParameters(ImportParameters new_parameters) {
		parameters = new_parameters;
	}

	/**
	 * Nombre d'octets lus depuis le debut de l'import
	 */
	public long getBytesRead() {
		// Progress is the bytes of finished blocks plus the offset of the block being parsed;
		// polled from other threads, hence the volatile stream field.
		if (currentFormatInputStream == null)
			return 0 + bytesReadTotal;
		return currentFormatInputStream.getOffset() + bytesReadTotal;
	}

	public long getBytesTotal() {
		return bytesTotal;
	}

	public int getQueueCapacity() {
		if (threadedBaseFormatFilterOutput != null)
			return threadedBaseFormatFilterOutput.getQueueCapacity();
		else
			return 0;
	}

	public int getQueueUsed() {
		if (threadedBaseFormatFilterOutput != null)
			return threadedBaseFormatFilterOutput.getQueueUsed();
		else
			return 0;
	}

	/**
	 * Returns uncompressed bytes: the sum of the non-directory entries of a zip, the size reported
	 * by GZIPFile for a gz, otherwise the file length. On an I/O error it returns what was summed
	 * so far.
	 */
	private long getFileNumberOfBytes(File f) {
		String extension;
		long numberOfBytes = 0;
		extension = FileToolbox.getFileExtension(f);
		if ("zip".compareToIgnoreCase(extension) == 0) {
			try {
				ZipFile zipFile = new ZipFile(f);
				// Enumération de toutes les entrées du zip.
				Enumeration entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (entry == null)
						continue;
					// On ne compte pas les répertoires !
					if (entry.isDirectory())
						continue;
					numberOfBytes += entry.getSize();
				}
				zipFile.close();
			} catch (FileNotFoundException ex) {
				JanisErrorHandler.catchError(ex);
			} catch (ZipException ex) {
				JanisErrorHandler.catchError(ex);
			} catch (IOException ex) {
				JanisErrorHandler.catchError(ex);
			}
		}
		// Fichier gzip : taille decompressee
		else if ("gz".compareToIgnoreCase(extension) == 0) {
			try {
				GZIPFile gzipFile = new GZIPFile(f);
				long uncompressedSize = gzipFile.getUncompressedSize();
				// A zero or negative gzip size counts as unknown, so the caller gives up the whole
				// estimate.
				if (uncompressedSize > 0) {
					numberOfBytes = uncompressedSize;
				} else {
					logger.warn("Can't determine GZIP uncompressed size of file [" + f + "]");
					return -1;
				}
			} catch (FileNotFoundException ex) {
				JanisErrorHandler.catchError(ex);
			} catch (IOException ex) {
				JanisErrorHandler.catchError(ex);
			}
		} else {
			numberOfBytes = f.length();
		}
		return numberOfBytes;

	}

	/**
	 * Any part whose size cannot be known makes the whole result -1, so no partial total is shown.
	 * Example: two files of 1000 and 2500 bytes give 3500.
	 */
	private long estimateImportSize() {
		long before, after;
		long result_bytes = 0;

		before = System.currentTimeMillis();

		// pour chaque "préimport" (appelé aussi "fichier")
		//
		for (int i = 0; i < parameters.getFilesCount(); i++) {
			long nfile_bytes = 0;
			if (!parameters.isFile(i)) {
				// On traite le cas ou l'on a affaire à une url
				URL url = parameters.getFileUrl(i);
				String file = url.getFile().toLowerCase();
				// On ne gère pas le cas des archives zip et gz
				if (file.endsWith(".zip") || file.endsWith(".gz"))
					return -1;
				try {
					URLConnection connection = url.openConnection();
					int size = connection.getContentLength();
					if (size < 0) {
						return -1;
					} else
						nfile_bytes = size;
				} catch (IOException ex) {
					// A failed connection counts this entry as 0 bytes and the estimate goes on.
					JanisErrorHandler.catchError(ex);
				}
			} else {
				// On récupère le fichier
				File f = parameters.getFile(i);

				// et si c'est un dossier, on additionne les tailles 
				// de tous les fichiers qu'il contient
				//
				if (f.isDirectory()) {

					// on prend tous les fichiers du repertoire
					// a importer
					//
					File[] files = f.listFiles();
					// Only the direct children of the directory are sized here.
					for (int j = 0; j < files.length; j++) {
						long l = getFileNumberOfBytes(files[j]);
						if (l < 0)
							return -1;
						nfile_bytes += l;
					}
				} else {
					// Sinon on affecte sa taille
					long l = getFileNumberOfBytes(f);
					if (l < 0)
						return -1;
					nfile_bytes += l;
				}
			}
			result_bytes += nfile_bytes;
		}

		after = System.currentTimeMillis();
		StringBuffer message = new StringBuffer();
		message.append(BytesToolbox.formatBytesCount(result_bytes));
		message.append(" to import");
		message.append("(" + TimeToolbox.formatTimeElapsed(before, after) + " to compute)");
		importEventSender.message(message.toString());

		return result_bytes;
	}

	// importLocalFile
	//
	//   importe une Archive dans la base courante
	//     en utilisant le format donne
	//
	// Parametres:
	//
	//   il est possible d'utiliser un tel import pour:
	//
	// - import de DIRECTORY (pour l'ensemble du contenu,
	//                        de façon recursive)
	//
	// - import de ZIP FILE
	//     (MAIS le filtre du format doit etre accessible...)
	//
	// - import simple (cas le plus courant)

	private void importLocalFile(File inputFile, Format format, FormatFilterOutput ffo, ImportLogger logger)
			throws IOException {
		if (inputFile.isDirectory()) {
			File[] children = inputFile.listFiles();
			for (int j = 0; j < children.length; ++j) {
				importLocalFile(children[j], format, ffo, logger);
			}
		} else {
			String fileExtension = FileToolbox.getFileExtension(inputFile);
			if ("zip".equalsIgnoreCase(fileExtension) == true) {
				ZipFile zip = null;
				ZipInputStream zin = null;
				FileInputStream fi = null;
				try {
					// On ouvre le fichier zip
					zip = new ZipFile(inputFile);
					fi = new FileInputStream(inputFile);
					zin = new ZipInputStream(fi);
					// On parcourt les entrées du fichier ZIP
					ZipEntry zentry;
					while (proceed && (zentry = zin.getNextEntry()) != null) {
						// On n'importe pas les répertoires !
						if (!zentry.isDirectory()) {
							importEventSender.beginFile(inputFile.getPath() + "[" + zentry.getName() + "]");

							FormatInputStream fin = null;
							try {
								fin = format.open(zip, zentry);
								// Published so getBytesRead can report this entry's progress from
								// another thread.
								currentFormatInputStream = fin;
								this.importOneBlock(fin, format, ffo, logger);
							} finally {
								// Cleared before the end event and the close, even when parsing
								// fails, so begin and end events always come in pairs.
								currentFormatInputStream = null;
								importEventSender.endFile();
								if (null != fin) {
									fin.close();
								}
							}
						}
						zin.closeEntry();
					}
				} finally {
					if (null != zin)
						zin.close();
					if (null != fi)
						fi.close();
					if (null != zip)
						zip.close();
				}
			} else if ("gz".equalsIgnoreCase(fileExtension) == true) {
				importEventSender.beginFile(inputFile.getPath());
				GZIPFile gzip = new GZIPFile(inputFile);
				FormatInputStream fin = null;
				try {
					fin = format.open(gzip);
					currentFormatInputStream = fin;
					this.importOneBlock(fin, format, ffo, logger);
				} finally {
					currentFormatInputStream = null;
					importEventSender.endFile();
					if (null != fin) {
						fin.close();
					}
				}
			} else {
				importEventSender.beginFile(inputFile.getPath());
				FormatInputStream fin = null;
				try {
					fin = format.open(inputFile);
					currentFormatInputStream = fin;
					this.importOneBlock(fin, format, ffo, logger);
				} finally {
					currentFormatInputStream = null;
					importEventSender.endFile();
					if (null != fin) {
						fin.close();
					}
				}
			}
		}
	}

	// Lance l'import d'un bloc
	//
	// Parametres:
	// - inputStream:
	//   flux de donné en entrée (fichier, site web ou entrée standard)
	// - format:
	//   Format sur lequel s'aligner
	// - ffo:
	//   flot de données de sortie
	// - logger:
	//   Fichier interne pour la trace des échanges.
	private void importOneBlock(FormatInputStream inputStream, Format format, FormatFilterOutput ffo, ImportLogger logger) {
		try {
			// On récupère le filtre associé au format.
			FormatFilter filter = format.getFilter();
			setCurrentFilter(filter);
			FormatFilterLogger ffLogger = new FormatFilterLoggerMulticaster(logger, importEventSender);
			FormatFilterStatistics ffs = logger;
			FormatFilterNotification ffn = importEventSender;
			// On lance le filtre sur cet inputStream avec les
			// loggers, statistics et notification pour descendre
			// tout cela dans les décortiqueurs .
			filter.parse(inputStream, ffo, ffLogger, ffs, ffn);
			// Added only after parse returns, so the total holds finished blocks.
			bytesReadTotal += inputStream.getOffset();
			// COMMIT apres chaque bloc si demande
			if (parameters.getCommitEvery() > 0) {
				baseFormatFilterOutput.commit();
			}
		} catch (Exception ex) {
			logger.exception(ex);
			importEventSender.exception(ex);
		} finally {
			// Cleared so stopImport does not reach a filter that has already finished.
			setCurrentFilter(null);
		}
	}

	private void importOneFile(int preimport_id) {
		try {
			long dt_before, dt_after;

			dt_before = System.currentTimeMillis();

			// Avant chaque import, on positionne le mode "overwrite" de la classe 
			// BaseFormatFilterOutput.
			// Ces informations sont stockées dans un objet "RelativesRefs".

			RelativesRefs refs = new RelativesRefs();

			//On teste si le format est supposé contenir un code d'evaluation
			if (parameters.getFormat(preimport_id).needEvaluation() == true) {
				String datasetName = parameters.getEvaluationLongName(preimport_id);

				// On ne fixe le dataset que si le nom n'est pas "AUTO".
				if (datasetName.equalsIgnoreCase("AUTO") == false) {
					refs.setDatasetId(new DataSetId(datasetName));
				}
			}

			// On initialise le mode "overwrite" du baseFormatFilterOutput.
			baseFormatFilterOutput.setOverwriteRelativesRefs(refs);

			FormatId i_format = parameters.getFormat(preimport_id);
			Format format = i_format.getFormat();

			importEventSender.newPhase("Import");

			if (parameters.isFile(preimport_id)) {
				File f_source = parameters.getFile(preimport_id);
				importLocalFile(f_source, format, baseFormatFilterOutput, importLogger);
			} else {
				URL urlSource = parameters.getFileUrl(preimport_id);
				if ((urlSource.getProtocol().equals("file")) && (urlSource.getHost().length() > 0)) {
					String filePrefix = "file:";
					File f_source = new File(urlSource.toString().substring(filePrefix.length()));
					importLocalFile(f_source, format, baseFormatFilterOutput, importLogger);
				} else {
					InputStream inputStream = urlSource.openStream();
					importStream(inputStream, format, baseFormatFilterOutput, importLogger);
					inputStream.close();
				}
			}
			dt_after = System.currentTimeMillis();

			long preimportMillis = dt_after - dt_before;
			// Per-file time is only reported above 5 seconds, to keep short imports quiet.
			if (preimportMillis > 5000)
				importEventSender.message("File imported in " + TimeToolbox.formatTimeElapsed(dt_before, dt_after));

		} catch (IOException ex) {
			importLogger.exception(ex);
			importEventSender.exception(ex);
		}
	}

	private void importStream(InputStream inputSteam, Format format, FormatFilterOutput ffo, ImportLogger logger) throws IOException {
		importEventSender.beginFile("Stream");
		// This stream is not published to getBytesRead; its bytes count only once the block ends.
		FormatInputStream fin = format.open(inputSteam);
		importOneBlock(fin, format, ffo, logger);
		importEventSender.endFile();
	}

	// Fait tourner l'app en console

	public static void main(String[] args) {

		ImportParameters import_parameters = null;

		try {
			import_parameters = ImportParameters.parseCmdLine(args);
		} catch (ImportParametersException e) {
			System.err.println(e);
			ImportParameters.usage();
			return;
		}

		Import importObject = new Import();
		importObject.setParameters(import_parameters);

		System.out.println(import_parameters.toString());

		// Create a console listener and attach it to the import object

		ImportListener listener;

		if (import_parameters.isVerbose())
			listener = new ImportConsoleDebug(importObject);
		else
			listener = new ImportConsoleShort(importObject);

		importObject.addListener(listener);

		importObject.run();

		// The exit status is 0 whatever the import result.
		System.exit(0);
	}
	private void openBase() throws BaseException {
		importEventSender.newPhase("Open base [" + parameters.getBaseId() + "]");
		long dt_before = System.currentTimeMillis();
		BaseId base_id = parameters.getBaseId();
		BaseFormatFilterOutput baseOut = base_id.openBaseFormatFilterOutput();
		// Created first because the threaded output takes it as a parameter.
		importLogger = new ImportFileLoggerXML(baseOut.getLogPath());

		// The threaded output is used only with more than one processor and no mono-thread
		// request; otherwise the threaded field stays null and the queue getters return 0.
		if (Java14Helper.Runtime_availableProcessors() > 1 && !parameters.isMonoThreaded()) {
			ThreadedBaseFormatFilterOutput threadedOut = new ThreadedBaseFormatFilterOutput(importEventSender, baseOut, importLogger);
			baseFormatFilterOutput = threadedOut;
			threadedBaseFormatFilterOutput = threadedOut;
		} else {
			baseFormatFilterOutput = baseOut;
		}
		long dt_after = System.currentTimeMillis();
		importEventSender.message("Base opened in " + TimeToolbox.formatTimeElapsed(dt_before, dt_after));
	}

	/**
	 * Commits on success, otherwise rolls back; the base is closed before its logger.
	 */
	private void closeBase(boolean successfull) throws BaseException {
		importEventSender.newPhase("Close base[" + parameters.getBaseId() + "]");
		long dt_before = System.currentTimeMillis();
		if (successfull) {
			baseFormatFilterOutput.commit();
		} else {
			baseFormatFilterOutput.rollback();
		}
		baseFormatFilterOutput.close();

		importLogger.close();
		long dt_after = System.currentTimeMillis();
		importEventSender.message("Base closed in " + TimeToolbox.formatTimeElapsed(dt_before, dt_after));
	}

	/// fonction principale  (equivalent a une function  {main()}
	public void run() {
		// Dans le cas ou il n'y a pas de parametres,
		// on ne peut rien faire.
		if (parameters == null)
			return;

		// Reset on each run so a previous stop does not block a new import.
		proceed = true;
		long dt_before = System.currentTimeMillis();

		try {
			this.openBase();
		} catch (BaseException ex) {
			importEventSender.exception(ex);
			// 2 is passed when the base cannot be opened or closed, 1 when every file ran, 3 when
			// the import was stopped.
			importEventSender.importEnd(2, parameters.getBaseId());
			return;
		}

		// Computed after the base is opened, and may be -1.
		bytesTotal = estimateImportSize();

		importEventSender.fireProgressionTotal(bytesTotal);

		// Boucle sur les fichiers a importer.
		for (int i = 0; i < parameters.getFilesCount() && proceed; i++) {
			importOneFile(i);
		}

		importEventSender.fireProgressionEnd();

		try {
			// A stopped import is rolled back.
			closeBase(proceed);
		} catch (BaseException ex) {
			importEventSender.exception(ex);
			importEventSender.importEnd(2, parameters.getBaseId());
			return;
		}

		long dt_after = System.currentTimeMillis();
		importEventSender.message("Total time = " + TimeToolbox.formatTimeElapsed(dt_before, dt_after));

		// Set once the base is closed, including after a stop.
		successfull = true;

		if (proceed) {
			importEventSender.importEnd(1, parameters.getBaseId());
		} else {
			importEventSender.importEnd(3, parameters.getBaseId());
		}
	}

	public boolean wasSuccessfull() {
		return successfull;
	}

	/**
	 * Shares the lock with setCurrentFilter so the filter stopped is the one currently parsing.
	 */
	public synchronized void stopImport() {
		proceed = false;
		if (currentFilter != null)
			currentFilter.stopImport();
	}

	private synchronized void setCurrentFilter(FormatFilter cur_filter_param) {
		currentFilter = cur_filter_param;
	}

}
