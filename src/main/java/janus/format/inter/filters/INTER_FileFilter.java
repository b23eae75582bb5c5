/*
 * Parses an INTER listing in one pass and in two phases. A header phase looks for the program
 * version line and ends at the first line starting with "material". A data phase drops blank,
 * form-feed, page-number, column-header and repeated "material" lines, and sends every other line
 * to INTER_LineFilter with the version found. Each parsed line is put into the output with
 * absolute refs (INTER neutron datatype, cross category, material from Z/A/LISO, datablock from
 * MT), INTER refs and the positions around the line. stopImport clears proceed, so either loop
 * stops before its next read.
 */
package janus.format.inter.filters;

import janus.database.CategoryId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.endf.ReactionId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.Position;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.inter.INTER_Exception;
import janus.format.inter.INTER_FilterContext;
import janus.format.inter.INTER_Refs;
import janus.format.inter.data.INTER_Line;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser for INTER globals physics values files.
 */
public class INTER_FileFilter {

  /**
   * Line parser.
   */
  private INTER_LineFilter lineFilter = new INTER_LineFilter();
	
	/**
	 * Volatile so that stopImport, called from another thread, can stop either read loop.
	 */
	private volatile boolean proceed;

	/**
	 * Constructor.
	 */
	public INTER_FileFilter() {
	}

  public void stopImport() {
    proceed = false;
  }

	/**
	 * Parse the file header, then the data lines until the end of the file.
   * @param ctx {@link INTER_FilterContext} containing parsing context
   * @throws INTER_Exception
   * @throws IOException
	 * @throws FormatFilterOutputException 
   */
	public void parse(INTER_FilterContext ctx) throws INTER_Exception, IOException, FormatFilterOutputException {
	  this.proceed = true;
		// Parse header
	  String interVersion = "unknown";
	  boolean endReached = false;
	  StringBuffer sb = new StringBuffer();
	  while ( !endReached && proceed ) {
	  	String line = ctx.in.readLine();
	  	// Reaching the end of the stream before any "material" line means the file has no data
	  	// section.
	  	if ( line == null ) {
	  		throw new INTER_Exception("Haven't found data section");
	  	}
	  	String lineLowerTrimmed = line.trim().toLowerCase();
	  	if ( lineLowerTrimmed.indexOf("program inter version ") >= 0 ) {
	  		// Takes the text after the last "version ". For example, "Program INTER Version 6.12"
	  		// becomes "6.12".
	  		interVersion = lineLowerTrimmed.substring(lineLowerTrimmed.lastIndexOf("version ")+"version ".length());
	  	}
	  	// The "material" line ends the header and is not kept with the header text.
	  	if ( lineLowerTrimmed.startsWith("material") ) {
	  		endReached = true;
	  	} else {
	  		sb.append(line.trim() + "\n");
	  	}
	  }
	  // Stopped during the header, so no data lines are read.
	  if ( !proceed ) {
	    return;
	  }
	  List interLines = new ArrayList();
		// Parse file until the end
	  boolean hasMoreLines = true;
	  while ( hasMoreLines && proceed ) {
	  	// Positions are taken before and after the read, so the Location covers exactly this line.
	  	Position posBegin = ctx.in.getCurrentPosition();
	  	String line = ctx.in.readLine();
	  	Position posEnd = ctx.in.getCurrentPosition();
	  	if (line == null) {
	  		hasMoreLines = false;
	  		break;
	  	} else {
	  		if ( line.trim().length() <= 0 ) { // Empty lines
	  			continue;
	  		}
	  		if ( line.equals("\f") ) { // Empty lines
	  			continue;
	  		}
	  		// A line holding only "1" is a page-break marker in the listing.
	  		if ( line.trim().equals("1") ) { // Page cut
	  			continue;
	  		}
	  		// Any trimmed line starting with "z" is taken as a repeated column header.
	  		if ( line.trim().toLowerCase().startsWith("z") ) { // Headers
	  			continue;
	  		}
	  		if ( line.trim().toLowerCase().startsWith("material") ) { // Page cut
	  			continue;
	  		}
	  		INTER_Line il = this.lineFilter.parseLine(ctx, line, interVersion);
	  		// Builds the database material id from Z, A and the isomer state of the parsed line.
	  		MaterialId materialId = ENDF_DatabaseIdConverter.ZA2MaterialId(il.getZ(), il.getA(), il.getLISO());
        ReactionId reactionId = new ReactionId(il.getMT());
        AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
        refs.setDatatypeId(DataTypeId.INTER_NEUTRON);
        refs.setCategoryId(CategoryId.CROSS);
        refs.setMaterialId(materialId);
        refs.setDatablockId(reactionId);
        INTER_Refs interRefs = new INTER_Refs();
        interRefs.setZ(il.getZ());
        interRefs.setA(il.getA());
        interRefs.setLISO(il.getLISO());
        interRefs.setLibrary("TODO");
        interRefs.setMT(il.getMT());
        Location location = new Location(posBegin, posEnd);
        // Sends the line's data, its references and its location to the output.
        ctx.output.put(refs, il, interRefs, location);
        interLines.add(il);
	    }
	  }
	}

	/**
	 * Skips three header lines.
   * @param ctx {@link INTER_FilterContext} containing parsing context
	 * @throws IOException
   */
	private void skipMaterialHeadersLines(INTER_FilterContext ctx) throws IOException {
		ctx.in.readLine();
		ctx.in.readLine();
		ctx.in.readLine();
	}
}
