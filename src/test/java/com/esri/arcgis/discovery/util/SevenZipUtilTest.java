package com.esri.arcgis.discovery.util;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SevenZipUtilTest {

    @TempDir
    Path dir;

    private File archive(String name, String entryName, byte[] content) throws IOException {
        File file = dir.resolve(name).toFile();
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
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
        File archive = archive("a.7z", "L01/R0.bundle", content);
        File text = Files.writeString(dir.resolve("plain.txt"), "not an archive").toFile();
        assertTrue(SevenZipUtil.is7zip(archive));
        assertFalse(SevenZipUtil.is7zip(text));

        Path out = dir.resolve("out");
        SevenZipUtil.un7zip(archive, out.toString());
        assertArrayEquals(content, Files.readAllBytes(out.resolve("L01/R0.bundle")));
    }

    @Test
    void refusesEntriesOutsideTheTarget() throws IOException {
        File archive = archive("evil.7z", "../evil.txt", new byte[] { 1 });
        assertThrows(RuntimeException.class, () -> SevenZipUtil.un7zip(archive, dir.resolve("out").toString()));
        assertFalse(Files.exists(dir.resolve("evil.txt")));
    }
}
