/*
 * End-to-end tests of the chat tabs in the running game. They cover the settings file, commands,
 * the tab strip, the settings, tab editor and appearance screens, and floating windows. They also
 * cover the history cap, the background frame limit and session resets. Each test starts from
 * fresh().
 */
package dev.belririo.client;

import static dev.belririo.Game.*;
import static dev.belririo.chat.TabDefinition.Source.ALL;
import static dev.belririo.chat.TabDefinition.Source.SERVER;
import static org.junit.jupiter.api.Assertions.*;

import dev.belririo.chat.TabDefinition;
import dev.belririo.client.screen.SettingsScreen;
import dev.belririo.client.screen.TabBar;
import dev.belririo.client.screen.TabEditorScreen;
import dev.belririo.client.window.ChatMouseCapture;
import dev.belririo.client.window.ChatWindows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.gui.screens.ChatScreen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MultiChatTest {
    @BeforeEach
    void start() throws Exception {
        fresh();
    }

    @Test
    void settingsFileIsWrittenMigratedOrSetAside() throws Exception {
        // The malformed file from startup was set aside under an .invalid- name, and a new file
        // with schemaVersion 4 was written.
        assertTrue(filesAtStart.stream().anyMatch(name -> name.startsWith("belririo.json.invalid-")));
        assertTrue(aspectAtStart);
        assertTrue(Files.readString(config("belririo.json")).contains("\"schemaVersion\": 4"));
        // A schema 2 file is migrated on reload. Floating windows are turned on, the old file is
        // kept as .pre-vanilla.json, and the unknown key survives.
        Files.writeString(config("belririo.json"), "{\"schemaVersion\": 2, \"floatingWindows\": false, \"futuro\": 1}");
        command("/multichat reload");
        assertTrue(mod().config().floatingWindows);
        assertTrue(Files.readString(config("belririo.json.pre-vanilla.json")).contains("\"schemaVersion\": 2"));
        assertTrue(Files.readString(config("belririo.json")).contains("\"futuro\": 1"));
        // The accented text in ISO-8859-1 bytes is not valid UTF-8. fresh emptied the folder, so
        // the single .invalid- file counted below is the one set aside here.
        Files.write(config("belririo.json"), "{\"futuro\": \"canción\"}".getBytes(StandardCharsets.ISO_8859_1));
        command("/multichat reload");
        assertTrue(mod().save());
        assertEquals(1, Files.list(config("")).filter(file -> file.toString().contains(".invalid-")).count());
    }

    @Test
    void keyMAndCommandOpenTheAppearanceScreenOnTheNextTick() {
        // The key alone opens nothing until the next tick.
        play("key M");
        assertNull(title());
        play("tick");
        assertEquals("Apariencia del chat", title());
        mc.setScreen(null);
        command("/multichat");
        play("tick");
        assertEquals("Apariencia del chat", title());
    }

    @Test
    void reloadAnswersAndKeepsSettingsWhenTheFileIsMalformed() throws Exception {
        // With the settings tab and server selected, a good reload replies and returns to all. A
        // file holding only "[" keeps the two tabs in memory.
        tab("server", SERVER, "", "");
        mod().select("server");
        command("/multichat reload");
        assertEquals("[MultiChat] Configuración recargada.", lastChat());
        assertEquals("all", mod().active());
        Files.writeString(config("belririo.json"), "[");
        command("/multichat reload");
        assertEquals("[MultiChat] Configuración no válida; se conservan los ajustes actuales.", lastChat());
        assertEquals(2, mod().config().tabs.size());
    }

    @Test
    void resetMakesAllActive() {
        tab("server", SERVER, "", "");
        mod().select("server");
        command("/multichat reset");
        assertEquals("all", mod().active());
    }

    @Test
    void tabsRouteLinesAndTheStripSelectsThem() {
        // Windows off, so the tab strip is in use.
        mod().config().floatingWindows = false;
        tab("server", SERVER, "", "");
        tab("ana", ALL, "ana", "");
        // The server line counts for the server tab and the player line counts for ana, so the
        // strip shows a badge of 1 on server.
        play("join", "server hola", "player Ana buenas", "key T");
        assertTrue(frame().contains("\"server 1\""));
        // After a tick with the chat open, the active tab has no unread lines.
        play("tick");
        assertEquals(0, mod().router().unread("all"));
        TabBar.Hit server = TabBar.layout(427).stream().filter(hit -> hit.id().equals("server")).findFirst().orElseThrow();
        // Two pixels inside the server tab's hit box selects it, clears its count and filters the
        // chat down to its line.
        play("click " + (server.x() + 2) + " " + (server.y() + 2));
        assertEquals("server", mod().active());
        assertEquals(0, mod().router().unread("server"));
        assertEquals("hola", mc.hud.getChat().messages().stream().filter(mc.hud.getChat()::isShown).findFirst().orElseThrow().content().getString());
        // Ctrl + O moves from server to the next tab, ana.
        play("key O ctrl");
        assertEquals("ana", mod().active());
        assertTrue(frame().contains("tooltip \"server · Ctrl + P / O\""));
        // The last hit of the strip is the settings button.
        TabBar.Hit settings = TabBar.layout(427).getLast();
        play("click " + (settings.x() + 2) + " " + (settings.y() + 2));
        assertEquals("Fabric MultiChat", title());
    }

    @Test
    void settingsScreenTogglesSavesAndPages() {
        tab("a", ALL, "", "");
        tab("b", ALL, "", "");
        tab("c", ALL, "", "");
        mc.setScreen(new SettingsScreen(null));
        // The history button steps from 500 to 1000 and the screen confirms the save.
        press("Historial: 500");
        assertEquals(1000, mod().config().historyLimit);
        assertTrue(frame().contains("\"Guardado\""));
        assertFalse(mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Eliminar")).findFirst().orElseThrow().active);
        // With three extra tabs the list pages, and the arrow brings tab c into view.
        press("→");
        assertTrue(frame().contains("\"c\""));
        press("Nueva pestaña");
        assertInstanceOf(TabEditorScreen.class, mc.screen);
    }

    @Test
    void tabEditorNeedsANameAndSavesOrDiscards() {
        mc.setScreen(new TabEditorScreen(null, null));
        // Ten backspaces leave the name empty, so saving is refused with a message.
        for (int i = 0; i < 10; i++) play("key BACKSPACE");
        press("Guardar");
        assertTrue(frame().contains("Escribe un nombre para la pestaña."));
        press("Nombre");
        play("type Amigos");
        press("Guardar");
        assertNull(mc.screen);
        TabDefinition saved = mod().config().tabs.getLast();
        assertEquals("Amigos", saved.name);
        // A tab saved from the editor gets a detached window.
        assertTrue(saved.window.detached);
        mc.setScreen(new TabEditorScreen(null, saved));
        // The typed X is discarded by Cancelar, so the stored name stays Amigos.
        play("type X");
        press("Cancelar");
        assertEquals("Amigos", mod().config().tabs.getLast().name);
    }

    @Test
    void appearanceScreenSwitchesWindowsAndPlacesChats() {
        TabDefinition server = tab("server", SERVER, "aviso", "");
        // x is moved off its preset; resetting positions returns it to index 1's x of 206 and
        // leaves the filter alone.
        server.window.x = 300;
        play("key M", "tick");
        press("Aspecto");
        assertFalse(mod().config().floatingWindows);
        press("Restablecer posiciones");
        assertEquals(206, server.window.x);
        assertEquals("aviso", server.include);
        // Colocar chats opens the chat screen in window editing mode.
        press("Colocar chats");
        assertInstanceOf(ChatScreen.class, mc.screen);
        assertTrue(ChatWindows.editing());
        play("key ESCAPE", "key M", "tick");
        press("Canales y filtros");
        assertEquals("Fabric MultiChat", title());
    }

    @Test
    void floatingWindowsShowTheirTabsAndTakeTheBarsClicks() {
        TabDefinition server = tab("server", SERVER, "", "");
        play("join", "server hola", "player Ana buenas", "link /mine a la mina", "key T");
        // A right-click on the strip at 50,205 leaves the server window detached and open.
        play("click 50 205 right");
        assertTrue(server.window.detached && server.window.open);
        String frame = frame();
        // The server window at x 206 shows only its own line, and Ana's line appears only in the
        // main window at x 2.
        assertTrue(frame.contains("\"hola\" (206, 182)"));
        assertFalse(frame.contains("\"<Ana> buenas\" (206,"));
        assertTrue(frame.contains("\"<Ana> buenas\" (2,"));
        // After these two clicks, hola is drawn only in the main window.
        play("click 210 193", "click 130 205");
        assertFalse(frame().contains("\"hola\" (206,"));
        assertTrue(frame().contains("\"hola\" (2,"));
        // A drag moves the window, and x is clamped to 427 - 200 = 227 so it stays on screen.
        play("press 60 205", "move 300 50", "release 300 50");
        assertEquals(new dev.belririo.chat.WindowLayout.Rect(227, 45, 200, 90), ChatWindows.bounds("server"));
        // Clicking the link line sends its command.
        play("click 10 193");
        assertEquals("/mine", mc.getConnection().sent.getLast());
        // Ten more tabs overflow the strip; the click at 82,190 leaves the chat screen open.
        for (int i = 2; i < 12; i++) tab("t" + i, ALL, "", "");
        play("frame", "click 82 190");
        assertInstanceOf(ChatScreen.class, mc.screen);
    }

    @Test
    void windowsOnTheHudShowRecentHalvesInsteadOfTheGameChat() {
        play("join");
        // Eight lines arrive, but only linea4 onward are drawn without the chat open, and nothing
        // is drawn at x 0.
        for (int i = 1; i <= 8; i++) play("server linea" + i);
        String frame = frame();
        assertTrue(frame.contains("\"linea4\" (2, 155)"));
        assertFalse(frame.contains("\"linea3\""));
        assertFalse(frame.contains("(0, "));
        // With alwaysShowWindows, older lines such as linea3 appear as well.
        mod().config().alwaysShowWindows = true;
        assertTrue(frame().contains("\"linea3\""));
    }

    @Test
    void aWindowPressIsHeldUntilItsReleaseOrAScreenChange() {
        mod().config().windowDecorations = true;
        // Decorations on; the press at 50,115 is held by ChatMouseCapture.
        play("join", "key T", "frame", "press 50 115");
        assertTrue(ChatMouseCapture.captured());
        // Moving 30 pixels right moves the all window from x 2 to 32.
        play("move 80 100");
        assertEquals(32, ChatWindows.bounds("all").x());
        play("release 80 100");
        assertFalse(ChatMouseCapture.captured());
        play("press 50 100");
        // Closing the screen ends a held press, so a later move no longer counts as captured.
        mc.setScreen(null);
        play("move 90 90");
        assertFalse(ChatMouseCapture.captured());
    }

    @Test
    void historyCapFollowsTheSettingWhileTabsAreOn() {
        // With tabs on, all 150 lines are kept; once tabs are disabled, the next line brings the
        // history down to 100.
        for (int i = 0; i < 150; i++) play("server " + i);
        assertEquals(150, mc.hud.getChat().messages().size());
        mod().config().enabled = false;
        play("server fin");
        assertEquals(100, mc.hud.getChat().messages().size());
    }

    @Test
    void clearingTheChatResetsUnreadAndWindows() {
        tab("server", SERVER, "", "");
        play("join", "server hola");
        assertEquals(1, mod().router().unread("server"));
        play("clear");
        assertEquals(0, mod().router().unread("server"));
        assertFalse(frame().contains("hola"));
    }

    @Test
    void backgroundFrameLimitOnlyLowers() {
        // Without focus the frame rate drops to 30. A lower limit of 20 still wins, and turning
        // the feature off restores the 120 limit.
        play("focus off");
        assertEquals(30, mc.getFps());
        mc.options.framerateLimit = 20;
        assertEquals(20, mc.getFps());
        mc.options.framerateLimit = 120;
        mod().config().backgroundFpsEnabled = false;
        assertEquals(120, mc.getFps());
    }

    @Test
    void joiningOrLeavingResetsTheSession() {
        tab("server", SERVER, "", "");
        play("join", "server hola");
        mod().select("server");
        // Leaving the world resets the active tab to all and clears unread counts.
        play("server otra", "leave");
        assertEquals("all", mod().active());
        assertEquals(0, mod().router().unread("all"));
    }
}
