/*
 * Reads X4C text line by line, groups consecutive lines that share their first ten columns into
 * one work, and stores each valid work as a typed data block in the context's output. parse drives
 * the loop through X4C_LineFilter and calls saveCurrentWork when that key changes and once more at
 * end of input. saveCurrentWork takes ids, flags and units from a group's first line and the data
 * points from all of its lines. A group with any line that fails to parse only produces a warning
 * and is never saved.
 */
package janus.format.x4c.filters;

import janus.data.Data;
import janus.data.VariableDimension;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.x4c.X4CWorkId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.Position;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.X4C_Exception;
import janus.format.x4c.X4C_FilterContext;
import janus.format.x4c.data.X4C_AngularDistribution;
import janus.format.x4c.data.X4C_CrossSection;
import janus.format.x4c.data.X4C_EnergyAngleDistribution;
import janus.format.x4c.data.X4C_EnergyDistribution;
import janus.format.x4c.data.X4C_Function;
import janus.format.x4c.data.X4C_Line;
import janus.format.x4c.data.X4C_ReactionString;
import janus.math.DoubleRange;
import janus.math.units.NuclearUnit;
import janus.math.units.SIUnit;
import janus.math.units.Unit;
import janus.tools.Y2KToolbox;

import java.io.IOException;
import java.util.ArrayList;

public class X4C_FileFilter
    {

    /**
     * Set to false once a line of the current group fails to parse; the group's later lines are
     * then ignored and the group is not saved.
     */
    private boolean currentWorkIsValid;
    /**
     * Volatile so that stopImport may be called from another thread; parse checks it before each
     * line and before the final save.
     */
    private volatile boolean proceed;


    public void stopImport()
        {
        proceed=false;
        }


    public void parse(X4C_FilterContext ctx) throws X4C_Exception,FormatFilterOutputException,IOException
        {
        proceed=true;
        int nbWorksImported=0;
        X4C_LineFilter lineFilter=new X4C_LineFilter();
        String stringLine;
        String WS;
        ArrayList x4cLines=new ArrayList(5);
        X4C_Line x4cLine;
        String currentWorkSubwork;
        Position positionBeginFirstLine,positionBeginCurrentLine;

        positionBeginFirstLine=ctx.in.getCurrentPosition();
        positionBeginCurrentLine=ctx.in.getCurrentPosition();

        stringLine=ctx.in.readLine();
        if (stringLine==null)
            return;
        currentWorkSubwork=lineFilter.parseWS(stringLine);
        currentWorkIsValid=true;

        while (stringLine!=null && proceed)
            {
            WS=lineFilter.parseWS(stringLine);
            // A key change closes the group before the new line is parsed, so the context
            // references set by the group's first line still describe the group being saved.
            if (!currentWorkSubwork.equals(WS))
                {
                if (currentWorkIsValid)
                    {
                    // The location spans from the group's first line to the start of the line that
                    // opens the next group.
                    Location location=new Location(positionBeginFirstLine,positionBeginCurrentLine);
                    try { saveCurrentWork(ctx,x4cLines,location); }
                    catch (X4C_Exception e)
                    {
                    ctx.warning("Work number ["+currentWorkSubwork+"] not saved, reason : "+e.getMessage());
                    }
                    }
                // The next work starts here, also after a skipped one.
                positionBeginFirstLine=positionBeginCurrentLine;
                x4cLines=new ArrayList(5);
                currentWorkSubwork=WS;
                currentWorkIsValid=true;
                }

            if (currentWorkIsValid)
                {
                x4cLine=null;
                try
                    {
                    // Only a group's first line (the list is still empty) gets the full parse;
                    // later lines give just the numeric columns, so all of a group's metadata
                    // comes from its first line.
                    x4cLine=lineFilter.parseLine(ctx,stringLine,x4cLines.size()==0);
                    }
                catch (X4C_Exception e)
                    {
                    ctx.warning("Work number ["+currentWorkSubwork+"] skipped, reason : "+e.getMessage());
                    currentWorkIsValid=false;
                    }
                // A null is added on failure, but the invalid group is dropped at the next key
                // change rather than saved.
                x4cLines.add(x4cLine);
                }
            // The position is taken before reading, so after the last line it marks the end of
            // input and closes the final group's location.
            positionBeginCurrentLine=ctx.in.getCurrentPosition();
            stringLine=ctx.in.readLine();
            }

        // The last group has no key change after it, so it is saved here unless the import was
        // stopped.
        if (currentWorkIsValid && proceed)
            {
            Location location=new Location(positionBeginFirstLine,positionBeginCurrentLine);
            try
                { saveCurrentWork(ctx,x4cLines,location); }
            catch (X4C_Exception e)
                {
                ctx.warning("Work number ["+currentWorkSubwork+"] not saved, reason : "+e.getMessage());
                }
            }
        }


    /**
     * Builds the data object of one group; any X4C_Exception it throws only becomes a warning in
     * parse.
     */
    private void saveCurrentWork(X4C_FilterContext ctx,ArrayList x4cLines,Location location) throws X4C_Exception,IOException,FormatFilterOutputException
        {
        X4C_Line line;
        X4C_ReactionString reaction;
        X4C_Function function;
        Data data;
        DataTypeId datatypeId;
        CategoryId categoryId;
        MaterialId materialId;
        VariableDimension[] xDimensions;
        int nbVariables;
        int E2Sense;
        int subwork;
        char reactionPointer;
        String workString,subworkString;
        boolean isDimensionLess;

// check the lines
        if ( (x4cLines==null) || (!currentWorkIsValid))
            return;
        if (x4cLines.size()<=0)
            return;

// datatypeId, categoryId, materialId
        line=(X4C_Line)(x4cLines.get(0));
        reaction=line.reaction;
        // SF2 of the first line's reaction gives the data type and SF6 gives the category, which
        // selects the branch below.
        datatypeId=X4C_DatabaseIdConverter.SF2toDatatypeId(reaction.getSF(2));
        categoryId=X4C_DatabaseIdConverter.SF6toCategoryId(reaction.getSF(6));
        materialId=line.getMaterialId();

// Variables
        E2Sense=line.E2Sense;
        xDimensions=X4C_Function.getVariablesDimensions(categoryId,E2Sense);
        nbVariables=xDimensions.length;
        // A blank angle or E2 column on the first line parses to NaN and rejects the group when
        // its category needs that value.
        if (categoryId.equals(CategoryId.ANGULAR) || categoryId.equals(CategoryId.ENERGYANGLE))
            if (Float.isNaN(line.Ang))
                throw new X4C_Exception("Ang is empty for "+categoryId);

        if (categoryId.equals(CategoryId.ENERGETIC) || categoryId.equals(CategoryId.ENERGYANGLE))
            if (Float.isNaN(line.E2))
                throw new X4C_Exception("E2 is empty for "+categoryId);


        // The relative or ratio flag makes y unitless in every branch; otherwise, for example, a
        // cross section is in barns and an energy-angle distribution in 1/(eV·rad).
        isDimensionLess=line.relativeCrossSection || line.crossSectionRatio;
        if (categoryId.equals(CategoryId.CROSS))
            {
            if (nbVariables==2 || nbVariables==3)
                {
                Unit yUnit=isDimensionLess?Unit.DIMENSIONLESS:NuclearUnit.BARN;
                function=new X4C_Function(xDimensions,yUnit,x4cLines);
                data=new X4C_CrossSection(function);
                }
            else
                throw new X4C_Exception(nbVariables+" variable(s) found, need 1(+1) or 2(+1) for SIG");
            }
        else if (categoryId.equals(CategoryId.ANGULAR))
            {
            if (nbVariables==3 || nbVariables==4)
                {
                Unit yUnit=isDimensionLess?Unit.DIMENSIONLESS:SIUnit.RADIAN.pow(-1);
                function=new X4C_Function(xDimensions,yUnit,x4cLines);
                data=new X4C_AngularDistribution(function);
                }
            else
                throw new X4C_Exception(nbVariables+" variable(s) found, need 2(+1) or 3(+1) for DA");
            }
        else if (categoryId.equals(CategoryId.ENERGETIC))
            {
            if (nbVariables==3)
                {
                Unit yUnit=isDimensionLess?Unit.DIMENSIONLESS:NuclearUnit.ELECTRONVOLT.pow(-1);
                function=new X4C_Function(xDimensions,yUnit,x4cLines);
                data=new X4C_EnergyDistribution(function);
                }
            else
                throw new X4C_Exception(nbVariables+" variable(s) found, need 2(+1) for DE");
            }
        else if (categoryId.equals(CategoryId.ENERGYANGLE))
            {
            if (nbVariables==4)
                {
                Unit yUnit=isDimensionLess ? Unit.DIMENSIONLESS : NuclearUnit.ELECTRONVOLT.pow(-1).multiply(SIUnit.RADIAN.pow(-1));
                function=new X4C_Function(xDimensions,yUnit,x4cLines);
                data=new X4C_EnergyAngleDistribution(function);
                }
            else
                throw new X4C_Exception(nbVariables+" variable(s) found, need 3(+1) for DA/DE");
            }
        else
            throw new X4C_Exception("Problem in "+this.getClass()+" : unknown category");

// WorkId
        workString=line.WS.substring(0,5);
        // Columns 5-7 of the key must parse as an integer; for example, ' 02' is rejected because
        // parseInt does not accept spaces.
        subworkString=line.WS.substring(5,8);
        try { subwork=Integer.parseInt(subworkString); }
        catch (NumberFormatException e)
            { throw new X4C_Exception("Subwork is not an integer ["+subworkString+"]"); }
        reactionPointer=line.WS.charAt(9);

// Save in output

        X4CWorkId workId=new X4CWorkId(
            workString,
            subwork,
            reactionPointer,
            line.reaction,
            line.lab,
            Y2KToolbox.twoToFourDigits(line.year),
            function.getNbPoints(),
            new DoubleRange(function.getEMin(),function.getEMax()),
            materialId);
        // The references start as a copy of the context's current ones, then EXFOR and the ids
        // derived above are set. The work id also holds the point count, the function's energy
        // range and the year passed through Y2KToolbox.twoToFourDigits.
        AbsoluteRefs refs=new AbsoluteRefs(ctx.currentRefs);
        refs.setDatatypeId(datatypeId);
        refs.setDatasetId(DataSetId.EXFOR);
        refs.setCategoryId(categoryId);
        refs.setMaterialId(materialId);
        refs.setDatablockId(workId);
        ctx.output.put(refs,data,ctx.currentX4CRefs,location);
        }
    }
