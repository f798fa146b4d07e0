/*
 * Mutable tab record whose public fields are read and written directly, by the router among
 * others. The constructor always gives the tab a fresh preset window at grid index 1. copy
 * rebuilds the tab through the constructor and then overwrites every layout field, so the copy
 * owns a separate WindowLayout with the same values.
 */
package dev.belririo.chat;

/**
 * A chat tab: what it shows (source, include and exclude words) and where its window sits. Gson
 * reads and writes it inside belririo.json.
 */
public final class TabDefinition {
    /**
     * Order matters: the tab editor steps through the values in declaration order.
     */
    public enum Source { ALL, PLAYER, SERVER, CLIENT }

    /**
     * Key returned by ChannelRouter.matches and used for unread counts; name is only shown.
     */
    public String id;
    public String name;
    public Source source;
    public String include;
    public String exclude;
    public int color;
    public WindowLayout window;

    public TabDefinition(String id, String name, Source source, String include, String exclude, int color) {
        this.id = id;
        this.name = name;
        this.source = source;
        this.include = include;
        this.exclude = exclude;
        this.color = color;
        // Every tab starts with its own window, offset from the main one.
        this.window = WindowLayout.preset(id, 1);
    }

    /** Copia completa, ventana incluida, para que un borrador nunca comparta su ventana. */
    public TabDefinition copy() {
        // The constructor already made a preset window for the copy, so each field below
        // overwrites it rather than sharing the original object.
        TabDefinition copy = new TabDefinition(id, name, source, include, exclude, color);
        copy.window.x = window.x;
        copy.window.y = window.y;
        copy.window.width = window.width;
        copy.window.height = window.height;
        copy.window.open = window.open;
        copy.window.detached = window.detached;
        copy.window.minimized = window.minimized;
        copy.window.maximized = window.maximized;
        return copy;
    }
}
