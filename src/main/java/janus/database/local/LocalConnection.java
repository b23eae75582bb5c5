/*
 * Extends a database connection with a filesystem root path. File references stored in the
 * database can then stay relative to that root and be turned back into files or byte streams.
 * Stream opening goes through a LocalStreamProvider created with the connection.
 */
package janus.database.local;

import janus.tools.FileToolbox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DBConnectionProperties;

public class LocalConnection extends DBConnection
{
    protected File rootPath;
    private LocalStreamProvider streamProvider;
    
    public LocalConnection(final DBConnectionProperties dbConnectionProperties, final File rootPath) throws SQLException
    {
        super(dbConnectionProperties);
        this.rootPath=rootPath;
        streamProvider=new LocalStreamProvider();
    }
    
    /**
     * Inverse of convertDatabaseRelativeToAbsolutePath. The stored string is relative to rootPath
     * and is resolved against it again when read.
     */
    public String convertAbsolutePathToDatabaseRelative(final File absolutePath)
    {
        return FileToolbox.getRelativePath(rootPath,absolutePath);
    }
    
    public File convertDatabaseRelativeToAbsolutePath(final String databaseRelativePath)
    {
        final File result=new File(rootPath,databaseRelativePath);
        return result;
    }
    
    public File getRootPath()
    {
        return rootPath;
    }
    
    /**
     * Resolves file_name against rootPath and hands the file, entry name, offset and length to the
     * stream provider. Not-found and other I/O failures are both rewrapped as LocalBaseException.
     */
    public InputStream openStream(final String file_name, final String zip_entry, final long offset, final long length) throws LocalBaseException
    {       
        final InputStream result;
        
        try
        {
            final File file = new File(rootPath,file_name);
            result=streamProvider.openStream(file,zip_entry,offset,length);
            
        }
        catch (final FileNotFoundException e)
        {
            throw new LocalBaseException(e);
        }
        catch (final IOException e)
        {
            throw new LocalBaseException(e);
        }
        
        return result;
    }
}
