/*
 * Builds one-entry 7z archives with Commons Compress in a JUnit temporary directory and feeds them
 * to SevenZipUtil. Because the helper sets both the entry name and the compression method, each
 * test controls the path and the codec. The tests check that a 7z file is told apart from plain
 * text, that nested entry paths are extracted, that multi-read deflated content arrives intact,
 * and that an entry escaping the target is refused.
 */
package com.esri.arcgis.discovery.util;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SevenZipUtilTest {

    @TempDir
    Path dir;

    /**
     * The file is returned only after try-with-resources has closed the output, so the archive is
     * complete on disk before anything reads it.
     */
    private File archive(String name, String entryName, byte[] content, SevenZMethod method) throws IOException {
        File file = dir.resolve(name).toFile();
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            out.setContentCompression(method);
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName(entryName);
            out.putArchiveEntry(entry);
            out.write(content);
            out.closeArchiveEntry();
        }
        return file;
    }

    @Test
    void detectsAndExtractsArchives() throws IOException {
        byte[] content = "tile bytes".getBytes(StandardCharsets.UTF_8);
        File archive = archive("a.7z", "L01/R0.bundle", content, SevenZMethod.LZMA2);
        File text = Files.writeString(dir.resolve("plain.txt"), "not an archive").toFile();
        assertTrue(SevenZipUtil.is7zip(archive));
        assertFalse(SevenZipUtil.is7zip(text));

        Path out = dir.resolve("out");
        SevenZipUtil.un7zip(archive, out.toString());
        // The entry name L01/R0.bundle should produce an L01 subfolder under out.
        assertArrayEquals(content, Files.readAllBytes(out.resolve("L01/R0.bundle")));

        // a deflated entry of incompressible bytes comes back in several reads
        byte[] random = new byte[1000];
        // Seed 1 makes the bytes identical on every run, so a failure can be reproduced.
        new Random(1).nextBytes(random);
        SevenZipUtil.un7zip(archive("d.7z", "R1.bundle", random, SevenZMethod.DEFLATE), out.toString());
        assertArrayEquals(random, Files.readAllBytes(out.resolve("R1.bundle")));
    }

    @Test
    void refusesEntriesOutsideTheTarget() throws IOException {
        File archive = archive("evil.7z", "../evil.txt", new byte[] { 1 }, SevenZMethod.LZMA2);
        assertThrows(RuntimeException.class, () -> SevenZipUtil.un7zip(archive, dir.resolve("out").toString()));
        assertFalse(Files.exists(dir.resolve("evil.txt")));
    }
}
