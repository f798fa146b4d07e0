/*
 * Routes chat lines to tabs and counts unread lines per tab. configure swaps in an immutable copy
 * of the tab list, and matches walks it in order. A tab passes when its source fits, none of its
 * exclude words occur and, if it has include words, at least one of them occurs. received feeds
 * each match into a per-id counter, while unread, markRead and clear read or drop those counters.
 * configure leaves the counters alone, so counts stay keyed by id across a reconfigure.
 */
package dev.belririo.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Decides which tabs a chat line belongs to and counts the unread lines of each tab.
 */
public final class ChannelRouter {
    private List<TabDefinition> tabs = List.of();
    private final Map<String, Integer> unread = new HashMap<>();

    public ChannelRouter(List<TabDefinition> tabs) {
        configure(tabs);
    }

    public void configure(List<TabDefinition> tabs) {
        // List.copyOf throws on a null list or null element; later edits to the caller's list
        // don't change routing until configure runs again.
        this.tabs = List.copyOf(tabs);
    }

    /**
     * A tab takes a line when its source is ALL or the line's, no exclude word occurs and its
     * include is empty or one include word occurs. Words are plain text, not patterns.
     */
    public List<String> matches(String text, TabDefinition.Source source) {
        // Lowercased with ROOT, like the words, so matching ignores case: "VENDO espada" hits the
        // include word "vendo".
        String lower = text.toLowerCase(Locale.ROOT);
        List<String> ids = new ArrayList<>();
        for (TabDefinition tab : tabs) {
            if (tab.source != TabDefinition.Source.ALL && tab.source != source) continue;
            // Exclude is checked first, so an exclude word wins over any include word in the same
            // line.
            if (words(tab.exclude).stream().anyMatch(lower::contains)) continue;
            List<String> include = words(tab.include);
            // A blank or null include yields no words, so the tab takes every line of its source.
            if (include.isEmpty() || include.stream().anyMatch(lower::contains)) ids.add(tab.id);
        }
        return ids;
    }

    // Separadas por |, sin espacios alrededor; las vacías se ignoran.
    private static List<String> words(String filter) {
        List<String> words = new ArrayList<>();
        if (filter == null) return words;
        // Splits on a literal pipe and trims each word: " Vendo | | COMPRO " gives "vendo" and
        // "compro".
        for (String word : filter.split("\\|")) {
            if (!word.isBlank()) words.add(word.trim().toLowerCase(Locale.ROOT));
        }
        return words;
    }

    /** One unread line for each matching tab, except the active one while the chat is open. */
    public void received(String text, TabDefinition.Source source, String active, boolean chatOpen) {
        for (String id : matches(text, source)) {
            if (chatOpen && id.equals(active)) continue;
            // merge starts an absent id at 1 and adds 1 otherwise.
            unread.merge(id, 1, Integer::sum);
        }
    }

    public int unread(String id) {
        return unread.getOrDefault(id, 0);
    }

    public void markRead(String id) {
        // Removing the entry is enough, since unread answers 0 for absent ids.
        unread.remove(id);
    }

    public void clear() {
        unread.clear();
    }
}
