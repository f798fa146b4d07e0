/*
 * Starts the game once per test run and gives tests a shared way to drive it. The static block
 * wipes the config folder and writes malformed JSON into the three settings files. It then starts
 * the game, records the resulting folder listing and presses Aspecto once. Each test calls fresh
 * to return to a clean state, then drives the game with text lines through play. It reads the
 * results through chat, lastChat, frame and title.
 */
package dev.belririo;

import dev.belririo.chat.TabDefinition;
import dev.belririo.client.MultiChatClient;
import dev.belririo.client.hud.DiverHud;
import dev.belririo.client.tools.DiverToolsClient;
import dev.belririo.client.window.ChatWindows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.chat.GuiMessage;

/** The game started once by the stand-in loader, played with the console's words. */
public final class Game {
    /**
     * Assigned once in the static block and shared by every test class that uses Game.
     */
    public static final Minecraft mc;
    /** The config folder's files right after a start with three malformed settings files. */
    public static final List<String> filesAtStart;
    /** Whether the first press of "Aspecto" after that start took. */
    public static final boolean aspectAtStart;

    static {
        try {
            // Emptied first so the listing below holds only what startup did with these three
            // files.
            clearConfig();
            // Each file is invalid JSON, so startup has to handle all three; the tests check the
            // set-aside names.
            for (String name : List.of("belririo.json", "divercraft-hud.json", "divercrafttools.json")) {
                Files.writeString(config(name), "{no es json");
            }
            mc = Launch.start();
            // Listed straight after start, before any test saves settings again.
            try (Stream<Path> files = Files.list(FabricLoader.getInstance().getConfigDir())) {
                filesAtStart = files.map(file -> file.getFileName().toString()).sorted().toList();
            }
            // M takes effect on the next tick, so the tick is needed before press can find the
            // Aspecto button.
            play("key M", "tick");
            press("Aspecto");
            // Aspecto turns floatingWindows off, so false here means the first press worked.
            aspectAtStart = !MultiChatClient.get().config().floatingWindows;
        } catch (Exception e) {
            // Any startup failure makes Game fail to load, so every test that uses it fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Back to a game just started: no world, no screen, no chat, default settings. */
    public static void fresh() throws IOException {
        // Leaves only when in a world.
        if (mc.player != null) mc.leave();
        mc.setScreen(null);
        // Releases Alt and the mouse so neither free look nor a held press carries into the next
        // test.
        play("let LALT", "release 0 0");
        mc.options.hideGui = false;
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.setWindowActive(true);
        // The folder must be empty before the reload so the mod rebuilds default settings, not the
        // last test's.
        clearConfig();
        command("/multichat reload");
        // The HUD settings are replaced in memory directly instead of through a file.
        DiverHud.config = new DiverHud.Config();
        DiverToolsClient.Config tools = DiverToolsClient.get().config();
        // The tool settings are reset field by field to the values the tool tests expect.
        tools.hud = tools.warnings = true;
        tools.protectQ = false;
        tools.mode = "PRISON";
        ChatWindows.endEditing();
        // Empties the game chat so chat() and lastChat() see only this test's lines.
        mc.hud.getChat().clearMessages(false);
    }

    public static void clearConfig() throws IOException {
        Path dir = FabricLoader.getInstance().getConfigDir();
        Files.createDirectories(dir);
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.toList()) Files.delete(file);
        }
    }

    public static Path config(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(name);
    }

    /** Plays each line; returns what they showed (a frame's draws). */
    public static List<String> play(String... lines) {
        List<String> shown = new ArrayList<>();
        // Main.run interprets one line and returns what it drew, collected in order.
        for (String line : lines) shown.addAll(Main.run(mc, line));
        return shown;
    }

    /** Types a line into the chat and sends it. */
    public static void command(String line) {
        // T opens the chat screen, the text is typed, and ENTER sends it as a message or command.
        play("key T", "type " + line, "key ENTER");
    }

    /** Clicks the open screen's widget whose label starts with the text. */
    public static void press(String label) {
        // Takes the first widget whose label starts with the text; it throws when none matches,
        // and needs an open screen.
        AbstractWidget widget = mc.screen.children().stream()
            .filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        // One pixel in from the corner so the click lands inside the widget.
        play("click " + (widget.getX() + 1) + " " + (widget.getY() + 1));
    }

    public static MultiChatClient mod() {
        return MultiChatClient.get();
    }

    /** Adds a tab to the settings and saves them, as the tab editor does. */
    public static TabDefinition tab(String id, TabDefinition.Source source, String include, String exclude) {
        // The name is the id as well, and the color is the same for every tab.
        TabDefinition tab = new TabDefinition(id, id, source, include, exclude, 0xFF64D8CB);
        mod().config().tabs.add(tab);
        // Saved right away so a later reload or file check sees the tab.
        mod().save();
        return tab;
    }

    public static String frame() {
        return String.join("\n", play("frame"));
    }

    /** Chat lines, oldest first. */
    public static List<String> chat() {
        // The chat stores messages newest first, so the list is reversed.
        return mc.hud.getChat().messages().reversed().stream().map(m -> m.content().getString()).toList();
    }

    public static String lastChat() {
        // The first entry is the newest; getFirst throws when the chat is empty.
        GuiMessage last = mc.hud.getChat().messages().getFirst();
        return last.content().getString();
    }

    public static String title() {
        // null when no screen is open.
        return mc.screen == null ? null : mc.screen.getTitle().getString();
    }
}
