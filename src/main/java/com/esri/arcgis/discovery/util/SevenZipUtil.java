/*
 * Detects and extracts 7z archives with Apache Commons Compress. is7zip only tries to open the
 * file. un7zip creates the destination, walks the entries in order and recreates directories. It
 * writes each file either from one in-memory array or in buffered chunks, and sends every entry
 * name through resolveEntry so nothing lands outside the destination.
 */
package com.esri.arcgis.discovery.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class SevenZipUtil {
	
	/**
	 * Entries up to 10 MiB (10,485,760 bytes) are read whole; larger ones are streamed through a
	 * buffer of this size.
	 */
	private static final int maxInMemorySize = 10 * 1024 * 1024;

	public static boolean is7zip(File sourceFile) {
		boolean result = false;
		SevenZFile sevenZFile = null;
		try {
			// Opening succeeds only if the archive can be parsed, so any exception here means the
			// file is reported as not 7z; the file is closed again straight away.
			sevenZFile = new SevenZFile(sourceFile);
			result = true;
		} catch(Exception ex) {
			result = false;
		} finally {
			try {
				if(sevenZFile != null) {
					sevenZFile.close();
				}
			} catch(IOException ex) {
				throw new RuntimeException(ex);
			}
		}
		return result;
	}

	@SuppressWarnings("resource")
	public static void un7zip(File sourceFile, String destDirPath) {
		File output = new File(destDirPath);
		if(!output.exists()) {
			output.mkdirs();
		}
	        
		try(SevenZFile sevenZFile = new SevenZFile(sourceFile)) {
			SevenZArchiveEntry entry = null;
			while(null != (entry = sevenZFile.getNextEntry())) {
	        	if(entry.isDirectory()) {
	            	File dir = resolveEntry(output, entry.getName());
	            	dir.mkdirs();
	            	continue;
	            }
	        	File outputFile = resolveEntry(output, entry.getName());
	        	File outputParent = outputFile.getParentFile();
	        	if(!outputParent.exists()) {
	        		outputParent.mkdirs();
	        	}
	        	if(entry.getSize() <= maxInMemorySize) {
	        		byte[] content = new byte[(int)entry.getSize()];
	        		int offset = 0;
	        		int bytesRead = 0;
	        		// read may return fewer bytes than asked for, so the loop keeps filling from
	        		// the current offset until the array is full or the stream ends.
	        		while(offset < content.length && (bytesRead = sevenZFile.read(content, offset, content.length - offset)) > 0) {
	        			offset += bytesRead;
	        		}
	        		Files.write(outputFile.toPath(), content);
	        	} else {
	        		byte[] buffer = new byte[maxInMemorySize];
	        		long size = entry.getSize();
		            FileOutputStream out = null;
		            try {
		            	out = new FileOutputStream(outputFile.getAbsolutePath());
		            	int bytesRead = 0;
		            	if(size > 0) {
		            		do {
		            			// Reads the current entry's data until read reports no more bytes.
		            			bytesRead = sevenZFile.read(buffer);
		            			if(bytesRead > 0) {
		            				out.write(buffer, 0, bytesRead);
		            			}
		            		} while(bytesRead > 0);
		            	}
		            } finally {
		            	if(out != null) {
		            		try {
		            			out.close();
		            		} catch(Exception ex) {
		            		}
		            	}
		            }
        		}
	        }
	    } catch (IOException e) {
	        throw new RuntimeException(e);
	    }
	}

	private static File resolveEntry(File output, String name) throws IOException {
		Path base = output.toPath().toAbsolutePath().normalize();
		// The name is normalized before the check, so "../x" under /out resolves to /x, fails
		// startsWith and raises an IOException that un7zip rethrows unchecked.
		Path target = base.resolve(name).normalize();
		if(!target.startsWith(base)) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
		return Paths.get(output.getPath(), name).toFile();
	}
}
