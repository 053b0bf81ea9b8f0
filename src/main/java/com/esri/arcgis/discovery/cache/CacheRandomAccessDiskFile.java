/*
 * Reads a local file for the cache through a RandomAccessFile that open creates read-only, which
 * must happen before the read, stream and length methods are used. Range reads seek to the start
 * offset, whole reads fill a buffer sized to the file length, and the stream view wraps the file's
 * channel. Existence and timestamp come from the path rather than the open handle, and the content
 * header getters always return null.
 */
package com.esri.arcgis.discovery.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

public class CacheRandomAccessDiskFile implements CacheRandomAccessFile {

    private RandomAccessFile file   = null;
    private String      filePath = null;
    private CacheRandomAccessFileType    fileType = CacheRandomAccessFileType.FILE;
    
    @Override
    public void open( CacheRandomAccessFileType type, String connectionString, String bucket) {
    		fileType = type;
			filePath = bucket;
		try {
			file = new RandomAccessFile(filePath,"r");
		} catch(Exception e) {
			File localFile = new File(filePath);
			// a directory path is accepted without an open file
			if( localFile.exists() && localFile.isDirectory() ) return;
			// Any other open failure, such as a missing file, is rethrown unchecked.
			throw new RuntimeException(e);
		}
    }
    
	@Override
	public byte[] read( long startIndex, long lastIndex) throws IOException {

		// Both indexes are inclusive here: start 100 and last 149 give 50 bytes. One read call may
		// fill fewer bytes near the end of the file, leaving the rest zero.
		int length = (int) (lastIndex - startIndex + 1);
		byte[] blocks = new byte[length];
		file.seek(startIndex);
		file.read(blocks);
		return blocks;
		
	}
	
	@Override
	public byte[] read() throws IOException {

		// The length is cast to int, so the buffer covers the whole file only while its size fits
		// in an int.
		byte[] blocks = new byte[(int) file.length()];
		file.seek(0);
		file.read(blocks);
		return blocks;
		
	}
   
	@Override
	public void close() throws IOException{

		// file stays null when open accepted a directory, so closing then does nothing.
		if( file != null ) file.close();

	}
	
	@Override
	public long lastModified() throws IOException{
		File localFile = new File(filePath);
		// Milliseconds since the epoch, or 0 when the path does not exist, unlike the seconds
		// returned by the Azure reader.
		return localFile.lastModified();
	}
	
	@Override
	public boolean exists() throws IOException {
		File localFile = new File(filePath);
		return localFile.exists();
	}
	
	public static void clearAllCache() {}
	
	@Override
	public void clearCache() {
	    clearAllCache();
    }

    @Override
    public InputStream getAsInputStream() throws IOException {

        // The channel shares its position with the RandomAccessFile, so the stream starts wherever
        // the last seek or read left off.
        FileChannel channel = file.getChannel();
        return Channels.newInputStream(channel);

    }

    @Override
    public long getContentLength() throws IOException {
        return file.length();
    }

    @Override
    public String getContentType() throws IOException {
        return null;
    }

	@Override
	public String getContentEncoding() throws IOException {
		return null;
	}

	@Override
	public String getContentDisposition() throws IOException {
		return null;
	}

}
