/*
 * Checks ClientConfig.sanitize and ConfigStore.load against hand-built bad input. The tests cover
 * clamped numbers, a first tab rebuilt as Main that keeps its window, and dropped null, invalid
 * and duplicate tabs. They also cover older configs gaining floating windows and the server
 * filter, and a store that keeps its first migration backup and moves unreadable files aside.
 */
package dev.belririo.config;

import static org.junit.jupiter.api.Assertions.*;

import dev.belririo.chat.TabDefinition;
import dev.belririo.client.ConfigStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientConfigTest {
    @Test
    void sanitizeClampsRebuildsMainAndDropsBadTabs() {
        ClientConfig config = new ClientConfig();
        config.schemaVersion = 4;
        config.windowSchema = 1;
        config.windowOpacity = 5;
        config.historyLimit = 5000;
        TabDefinition main = new TabDefinition("all", "Otro", TabDefinition.Source.SERVER, "x", "", 0);
        main.window.x = 50;
        TabDefinition b = new TabDefinition("b", "Un nombre de veinticinco", null, null, "", 0x00FF0000);
        config.tabs = new ArrayList<>(Arrays.asList(main, null, new TabDefinition("Mal", "m", null, "", "", 0), b,
            new TabDefinition("b", "repetida", null, "", "", 0)));
        // Main and b plus these twelve make 14 tabs that pass the other checks, yet only 12 remain
        // after sanitize.
        for (int i = 0; i < 12; i++) config.tabs.add(new TabDefinition("t" + i, "t", null, "", "", 0));
        config.sanitize();
        // 5 rises to 15, and 5000 falls to 2000.
        assertEquals(15, config.windowOpacity);
        assertEquals(2000, config.historyLimit);
        assertEquals("Main", config.tabs.getFirst().name);
        assertEquals(50, config.tabs.getFirst().window.x);
        // The null entry, the "Mal" tab and the second "b" are gone, so b moves up to index 1.
        assertSame(b, config.tabs.get(1));
        // The 25-character name is cut to its first 20 characters.
        assertEquals("Un nombre de veintic", b.name);
        // An alpha of 0 becomes FF, and the null source becomes ALL.
        assertEquals(0xFFFF0000, b.color);
        assertEquals(TabDefinition.Source.ALL, b.source);
        assertEquals(12, config.tabs.size());
    }

    @Test
    void oldSchemasGetWindowsAndTheServerFilter() {
        ClientConfig config = new ClientConfig();
        config.floatingWindows = false;
        config.tabs.add(new TabDefinition("server", "Servidor", TabDefinition.Source.SERVER, "", "", 0));
        config.sanitize();
        assertTrue(config.floatingWindows);
        assertEquals(ClientConfig.SERVER_FILTER, config.tabs.get(1).include);
    }

    @Test
    void storeKeepsTheFirstMigrationCopyAndSetsMalformedFilesAside(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("belririo.json");
        ConfigStore store = new ConfigStore(file);
        Files.writeString(file, "{\"schemaVersion\": 3}");
        store.load();
        Files.writeString(file, "{\"schemaVersion\": 2}");
        store.load();
        // The backup still holds the schema-3 file, so the second load left it alone.
        assertTrue(Files.readString(dir.resolve("belririo.json.pre-vanilla.json")).contains("3"));
        Files.writeString(file, "{");
        assertThrows(IOException.class, store::load);
        try (var files = Files.list(dir)) {
            assertEquals(1, files.filter(f -> f.getFileName().toString().startsWith("belririo.json.invalid-")).count());
        }
    }
}
