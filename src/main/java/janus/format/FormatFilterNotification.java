/*
 * Progress callbacks a filter makes during a parse: bytes consumed, the start and end of each
 * material, and the part and subpart being read.
 */
package janus.format;

import janus.database.MaterialId;

/**
 * Listener of the progress of a parse.
 */
public interface FormatFilterNotification
{
  void bytesRead(long bytes);

  void endMaterial();

  void newMaterial(MaterialId materialId);

  void newMaterialZAUnknown();

  void newPart(String part);

  void newSubpart(String subpart);
}
