/*
 * Holds the client's persisted settings as public mutable fields with defaults, and repairs them
 * in sanitize. Sanitizing migrates older schema versions and clamps numeric ranges. It also
 * rebuilds the tab list so that one open, attached "all" tab comes first, followed by at most
 * eleven valid tabs with unique ids.
 */
package dev.belririo.config;

import dev.belririo.chat.TabDefinition;
import dev.belririo.chat.WindowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ClientConfig {

    public static final String SERVER_FILTER = "[servidor]|[server]|[aviso]|[anuncio]";

    public int schemaVersion = 1;
    public boolean enabled = true;
    public boolean floatingWindows = true;
    public boolean windowDecorations = false;
    public boolean showTimestamps = false;
    public boolean alwaysShowWindows = false;
    public int windowOpacity = 50;
    public int windowSchema = 0;
    public boolean backgroundFpsEnabled = true;
    public int backgroundFps = 30;
    public int historyLimit = 500;
    public List<TabDefinition> tabs = defaults();

    /**
     * Builds a fresh mutable list on each call and gives each default tab a preset layout based on
     * its position.
     */
    public static List<TabDefinition> defaults() {
        List<TabDefinition> tabs = new ArrayList<>(List.of(
            new TabDefinition("all", "Main", TabDefinition.Source.ALL, "", "", 0xFFB5BAC5)));
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).window = WindowLayout.preset(tabs.get(i).id, i);
        }
        return tabs;
    }

    public void sanitize() {
        int previousSchema = schemaVersion;
        // The stored version is kept first so that later migrations can test it; configs older
        // than 4 get their window display flags reset.
        schemaVersion = 4;
        if (previousSchema < 4) {
            floatingWindows = true;
            windowDecorations = false;
            showTimestamps = false;
        }
        // For example, a saved opacity of 5 becomes 15, and 95 becomes 90.
        windowOpacity = Math.clamp(windowOpacity, 15, 90);
        backgroundFps = Math.clamp(backgroundFps, 5, 120);
        historyLimit = Math.clamp(historyLimit, 100, 2000);

        List<TabDefinition> clean = new ArrayList<>();
        // The main tab always starts from defaults; only the window layout of the first saved
        // "all" tab is carried over.
        TabDefinition main = defaults().getFirst();
        if (tabs != null) {
            for (TabDefinition t : tabs) {
                if (t != null && "all".equals(t.id)) {
                    main.window = t.window == null ? main.window : t.window;
                    break;
                }
            }
        }
        // A windowSchema below 1 replaces the main layout with the preset; windowSchema is set to
        // 1 at the end, so this happens once.
        if (windowSchema < 1) {
            main.window = WindowLayout.preset("all", 0);
        }
        main.window.open = true;
        main.window.detached = false;
        main.window.sanitize();
        clean.add(main);

        // Seeding the set with "all" skips the saved main tab and any later duplicate ids, because
        // add returns false for ids already seen.
        Set<String> ids = new HashSet<>(Set.of("all"));
        if (tabs != null) {
            for (TabDefinition t : tabs) {
                if (t == null || t.id == null || !t.id.matches("[a-z0-9_-]{1,48}") || !ids.add(t.id)) {
                    continue;
                }
                t.name = bounded(t.name, 20, "Chat");
                t.include = bounded(t.include, 512, "");
                t.exclude = bounded(t.exclude, 512, "");
                if (t.source == null) {
                    t.source = TabDefinition.Source.ALL;
                }
                // Configs from before schema 3 that have an empty server-source "server" tab
                // receive the default server filter.
                if (previousSchema < 3 && t.id.equals("server")
                    && t.source == TabDefinition.Source.SERVER
                    && t.include.isBlank() && t.exclude.isBlank()) {
                    t.include = SERVER_FILTER;
                }
                // Forces full alpha, so 0x00112233 becomes 0xFF112233.
                t.color |= 0xFF000000;
                if (t.window == null) {
                    // Missing layouts get a preset keyed by the tab's position in the cleaned
                    // list.
                    t.window = WindowLayout.preset(t.id, clean.size());
                }
                t.window.sanitize();
                clean.add(t);
                // Caps the list at twelve tabs, including main.
                if (clean.size() >= 12) {
                    break;
                }
            }
        }
        tabs = clean;
        windowSchema = 1;
    }

    private static String bounded(String value, int max, String fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }
        // Blank or null input yields the fallback; otherwise the text is truncated, so a
        // 25-character name keeps its first 20.
        return value.substring(0, Math.min(value.length(), max));
    }
}
