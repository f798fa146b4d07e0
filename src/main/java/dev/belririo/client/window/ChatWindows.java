/*
 * Keeps floating chat windows, one per tab, on top of the game's own chat history. sync copies
 * that history by reference and rows filters and wraps it into cached lines for each panel. draw
 * paints panel bodies, headers and the tab bar onto a ChatCanvas. click, drag, release and scroll
 * turn input into moves, resizes and header actions. All state is static and shared: draw stores
 * the canvas size and the tab-bar hit boxes that input handling reads later, so a draw must come
 * before input can hit anything. A global revision counter tells each panel's cache when to
 * rebuild.
 */
package dev.belririo.client.window;

import dev.belririo.chat.TabDefinition;
import dev.belririo.chat.WindowLayout;
import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;
import dev.belririo.client.screen.TabEditorScreen;
import dev.belririo.client.screen.WindowSettingsScreen;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.ChatVisiblity;

/** Estado, eventos, composicion y contenido de ventanas flotantes. */
public final class ChatWindows {
    /**
     * Header strip height in canvas pixels; click and drawHeader both measure their button zones
     * from this strip.
     */
    public static final int HEADER = 13;
    /**
     * Row height when decorations are on; lineHeight falls back to 9 when they are off.
     */
    public static final int LINE = 10;
    /**
     * Space kept free at the bottom for the tab bar; draw subtracts it from the canvas height to
     * get screenH, which is never less than 64.
     */
    public static final int BOTTOM = 40;
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * sequence numbers arrivals so a panel's cleared mark can hide older messages; time in
     * milliseconds drives the fade; clock is the formatted timestamp prefix.
     */
    private record Meta(long sequence, long time, String clock) {}
    /**
     * One wrapped line of a message, carrying that message's arrival time so each line fades on
     * its own.
     */
    private record Row(FormattedCharSequence text, long time) {}
    /** Elemento clicable de canvas con geometria independiente de Screen. */
    public record Hit(String id, WindowLayout.Rect rect) {}

    /**
     * Per-panel cache. width and revision start at -1 so the first rows call always rebuilds.
     * Messages whose sequence is at or below cleared are hidden.
     */
    private static final class View {
        int width = -1;
        int revision = -1;
        int scroll;
        long cleared;
        String filter = "";
        List<Row> rows = List.of();
        /**
         * Keyed by message identity and then by wrap width; sync trims it to the messages still in
         * the vanilla list.
         */
        final IdentityHashMap<Object, Map<Integer, List<FormattedCharSequence>>> wrapped = new IdentityHashMap<>();
    }

    /**
     * Panel id to its cache; created lazily by rows, scroll, click and scrollFor.
     */
    private static final Map<String, View> views = new HashMap<>();
    /**
     * Keyed by identity, not equals, so two messages with equal text still get separate arrival
     * data.
     */
    private static final IdentityHashMap<Object, Meta> metadata = new IdentityHashMap<>();
    /**
     * Z-order of panels: the last entry is drawn on top and is hit-tested first.
     */
    private static final List<String> order = new ArrayList<>();
    /**
     * Snapshot of the vanilla list from the last sync, compared by reference to detect changes.
     */
    private static List<?> previous = List.of();
    private static List<WindowMessage> messages = List.of();
    /**
     * Arrival counter; reset restarts it at zero.
     */
    private static long sequence;
    /**
     * Bumped whenever message content or settings change; every View rebuilds when its own
     * revision differs.
     */
    private static int revision;
    /**
     * screenW and screenH form the area windows are laid out in; canvasH is the full canvas
     * height, bar included.
     */
    private static int screenW;
    private static int screenH;
    private static int canvasH;
    /**
     * The focused panel gets the coloured border, and "clear" acts on it.
     */
    private static String focused = "all";

    /* Estado de gesto de frame (mover o redimensionar) */
    private static String gesture;
    /**
     * Gesture state, set by begin and read by drag and release. A null gesture means no drag is in
     * progress.
     */
    private static WindowLayout.Rect startRect;
    private static double startX;
    private static double startY;
    private static boolean resizing;
    private static boolean moved;
    private static boolean fromTab;
    /**
     * Header or tab action that release runs; drag drops it once the pointer really moves.
     */
    private static String pendingAction;
    /**
     * Tab-bar hit boxes from the last drawBar, used by click and overBar.
     */
    private static List<Hit> tabs = List.of();
    private static ChatCanvas lastCanvas;
    private static int barY;
    /**
     * Edit mode forces frames and headers on even when decorations are off in the config.
     */
    private static boolean editing;

    public static boolean editing() {
        return editing;
    }

    public static void beginEditing() {
        editing = true;
    }

    public static void endEditing() {
        editing = false;
        // Leaving edit mode also drops any half-finished drag.
        cancelGesture();
    }

    private static boolean decorated() {
        return editing || MultiChatClient.get().config().windowDecorations;
    }

    private static int header() {
        return decorated() ? HEADER : 0;
    }

    private static int lineHeight() {
        // Reads the config flag directly, so edit mode alone does not change row height.
        return MultiChatClient.get().config().windowDecorations ? LINE : 9;
    }

    private static int inset() {
        return decorated() ? 4 : 0;
    }

    public static boolean enabled() {
        MultiChatClient m = MultiChatClient.get();
        // The client instance can be null, so this check comes before the config is read.
        return m != null && m.config().enabled && m.config().floatingWindows;
    }

    /** Registra el instante real en que un mensaje alcanza el cliente. */
    public static void arrived(Object original) {
        // When metadata holds more than max(256, 2 × historyLimit) entries, for example 256 for a
        // limit of 100 or 400 for a limit of 200, sync runs; it trims entries for messages that
        // have left the vanilla list whenever that list has changed.
        metadata.put(original, new Meta(++sequence, System.currentTimeMillis(), CLOCK.format(LocalTime.now())));
        if (metadata.size() > Math.max(256, MultiChatClient.get().config().historyLimit * 2)) sync();
    }

    /**
     * Drops every cached view, message and arrival record, ends edit mode and any drag, and bumps
     * revision.
     */
    public static void reset() {
        previous = List.of();
        messages = List.of();
        metadata.clear();
        views.clear();
        order.clear();
        tabs = List.of();
        lastCanvas = null;
        focused = "all";
        endEditing();
        sequence = 0L;
        revision++;
    }

    public static void invalidate() {
        revision++;
    }

    public static void rescale() {
        // A width of -1 never equals a real width, so each panel rewraps on its next rows call.
        for (View view : views.values()) view.width = -1;
        invalidate();
    }

    /* Sincronizacion con el historial vanilla

       La interfaz vanilla es la fuente de verdad de los mensajes recibidos. Las
       ventanas solo copian referencias recientes; el contenido del servidor o del
       juego nunca se modifica. */
    @SuppressWarnings("unchecked")
    private static void sync() {
        // The vanilla list itself is only read here; previous holds a private copy.
        List<?> source = ((ChatHistoryAccess) GameUi.chat()).multichat$messages();
        // Unchanged means the same size and the same reference at every index; in that case the
        // early return skips all copying and trimming.
        boolean changed = source.size() != previous.size();
        if (!changed) for (int i = 0; i < source.size(); i++)
            if (source.get(i) != previous.get(i)) {
                changed = true;
                break;
            }
        if (!changed) return;
        previous = new ArrayList<>(source);
        ArrayList<WindowMessage> copy = new ArrayList<>();
        // Walks from the end of the list, so messages nearer the end, which rows places higher up,
        // get smaller sequence numbers when they had no arrival record yet.
        for (int i = source.size() - 1; i >= 0; i--) {
            Object key = source.get(i);
            metadata.computeIfAbsent(key, k -> new Meta(++sequence, System.currentTimeMillis(), CLOCK.format(LocalTime.now())));
        }
        for (Object key : source) copy.add(GameUi.windowMessage(key));
        messages = copy;
        revision++;
        // Identity set of the current entries; any arrival data or wrap cache entry for a message
        // not in it is dropped.
        Set<Object> live = Collections.newSetFromMap(new IdentityHashMap<>());
        live.addAll(source);
        metadata.keySet().retainAll(live);
        for (View v : views.values()) v.wrapped.keySet().retainAll(live);
    }

    /* Modelo de paneles

       Los ids de panel coinciden con los ids de pestaña. "all" siempre es un
       panel; las demas pestañas aparecen como panel cuando estan separadas y
       abiertas, cada una con su propio layout. */

    private static TabDefinition definition(String id) {
        // Linear search over the configured tabs; returns null when no tab has this id.
        return MultiChatClient.get().config().tabs.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null);
    }

    private static WindowLayout layout(String id) {
        // Throws NullPointerException for an id that no tab has.
        return Objects.requireNonNull(definition(id)).window;
    }

    /**
     * Builds the visible panel list and also fixes up the shared state: focus falls back to "all"
     * if its panel is gone, and order loses ids that are gone. Ids already in order keep their
     * place and new ones go on top. For example, order [all, a] plus a newly detached b gives
     * [all, a, b]. A copy is returned so focus changes during a loop do not disturb it.
     */
    private static List<String> panels() {
        ArrayList<String> result = new ArrayList<>();
        result.add("all");
        for (TabDefinition t : MultiChatClient.get().config().tabs)
            if (!t.id.equals("all") && t.window.detached && t.window.open) result.add(t.id);
        if (!result.contains(focused)) focused = "all";
        order.removeIf(entry -> !result.contains(entry));
        for (String id : result) if (!order.contains(id)) order.add(id);
        return new ArrayList<>(order);
    }

    public static WindowLayout.Rect bounds(String id) {
        return layout(id).rect(screenW, screenH);
    }

    private static WindowLayout.Rect displayed(String id) {
        WindowLayout.Rect b = bounds(id);
        // A minimized window keeps its position and width but only its header height.
        return layout(id).minimized ? new WindowLayout.Rect(b.x(), b.y(), b.width(), HEADER) : b;
    }

    private static String channel(String id) { return id; }

    /**
     * Opens, restores and focuses a tab's window; "all" is never marked detached.
     */
    public static void showTab(String id) {
        TabDefinition tab = definition(id);
        if (tab == null) return;
        tab.window.open = true;
        tab.window.minimized = false;
        if (!id.equals("all")) tab.window.detached = true;
        focus(id);
    }

    private static List<Row> rows(String id, int width) {
        MultiChatClient mod = MultiChatClient.get();
        TabDefinition tab = definition(channel(id));
        if (tab == null) tab = definition("all");
        View v = views.computeIfAbsent(id, k -> new View());
        // Joins every setting that changes the output into one key; a change in any of them
        // rebuilds the rows.
        String filter = tab.id + "/" + tab.include + "/" + tab.exclude + "/" + tab.source + "/"
                + mod.config().showTimestamps + "/" + Minecraft.getInstance().options.chatVisibility().get().name();
        // Same width, revision and settings means the cached rows are still current.
        if (v.width == width && v.revision == revision && v.filter.equals(filter)) return v.rows;
        // If the user has scrolled up and only new messages arrived, scroll is raised by the
        // growth so the same lines stay in view. For example, scroll 5 with 40 rows that become 43
        // gives scroll 8.
        boolean anchor = v.width == width && v.filter.equals(filter) && v.scroll > 0;
        int old = v.rows.size();
        ArrayList<Row> out = new ArrayList<>();
        Font font = Minecraft.getInstance().font;
        // The wrap cache only holds for one width and one set of settings, because the timestamp
        // prefix changes the wrapped text.
        if (v.width != width || !v.filter.equals(filter)) v.wrapped.clear();
        for (WindowMessage msg : messages) {
            Meta meta = metadata.get(msg.original());
            // Skips messages with no arrival record and messages cleared from this panel.
            if (meta == null || meta.sequence <= v.cleared) continue;
            // Player messages are hidden when chat visibility is set to system only.
            if (msg.source() == TabDefinition.Source.PLAYER
                    && Minecraft.getInstance().options.chatVisibility().get() == ChatVisiblity.SYSTEM) continue;
            String plain = msg.content().getString();
            if (!mod.router().matches(plain, msg.source()).contains(tab.id)) continue;
            Map<Integer, List<FormattedCharSequence>> cache = v.wrapped.computeIfAbsent(msg.original(), k -> new HashMap<>());
            Component content = mod.config().showTimestamps
                    ? Component.empty().append(Component.literal(meta.clock + " ").withColor(0x747BEF)).append(msg.content())
                    : msg.content();
            // Wraps to at least 20 pixels, so very narrow windows still get usable lines.
            List<FormattedCharSequence> lines = cache.computeIfAbsent(width, k -> font.split(content, Math.max(20, width)));
            // Adds the lines last-first, so index 0 of the row list is the bottom line of the
            // newest message.
            for (int i = lines.size() - 1; i >= 0; i--) out.add(new Row(lines.get(i), meta.time));
        }
        v.rows = out;
        v.width = width;
        v.filter = filter;
        v.revision = revision;
        if (anchor) v.scroll += Math.max(0, out.size() - old);
        return out;
    }

    /* Dibujo de ventanas

       Las lineas se dibujan de abajo hacia arriba; con el chat cerrado se
       desvanecen segun la antiguedad del mensaje. */
    public static void draw(ChatCanvas c, int mx, int my, boolean open) {
        // Records this frame's canvas and sizes, which the coordinate conversions and input
        // handlers rely on afterwards.
        if (!enabled() || GameUi.guiHidden()) return;
        lastCanvas = c;
        screenW = c.width();
        canvasH = c.height();
        screenH = Math.max(64, canvasH - BOTTOM);
        sync();
        // A panel counts as hovered only when the pointer is not over the tab bar or over a header
        // or resize handle.
        String hovered = open && !overBar(mx, my) && handleAt(mx, my) == null ? panelAt(mx, my) : null;
        for (String id : panels()) drawPanel(c, id, mx, my, open, hovered);
        // Headers are drawn in a second pass so they stay above every panel body.
        if (decorated() && (open || MultiChatClient.get().config().alwaysShowWindows)) for (String id : panels()) drawHeader(c, id, mx, my, open);
        if (open) {
            drawBar(c, mx, my);
            // The hover style is shown last so its tooltip sits above everything else.
            Style style = styleAt(mx, my);
            if (style != null) c.hover(style, mx, my);
        }
    }

    private static void drawPanel(ChatCanvas c, String id, int mx, int my, boolean open, String hovered) {
        MultiChatClient mod = MultiChatClient.get();
        WindowLayout l = layout(id);
        WindowLayout.Rect r = displayed(id);
        TabDefinition t = definition(channel(id));
        if (t == null) t = definition("all");
        boolean frame = decorated() && (open || mod.config().alwaysShowWindows);
        boolean selected = id.equals(focused);
        int x = r.x(), y = r.y(), w = r.width(), h = r.height();
        int header = header();
        int line = lineHeight();
        int inset = inset();
        if (frame) {
            // Converts the opacity percentage to an alpha byte; for example, 50 gives 127 << 24.
            c.fill(x, y, x + w, y + h, mod.config().windowOpacity * 255 / 100 << 24);
            int border = selected ? t.color : 0xFF464952;
            c.fill(x, y, x + w, y + 1, border);
            c.fill(x, y + h - 1, x + w, y + h, border);
            c.fill(x, y, x + 1, y + h, border);
            c.fill(x + w - 1, y, x + w, y + h, border);
        }
        // A minimized window shows only its frame and header.
        if (l.minimized) return;
        /* Vista previa al mover la ventana en modo edicion. */
        if (editing && id.equals(gesture) && moved && !resizing) c.fill(x + 1, y + header, x + w - 1, y + h - 1, 0x40EF3333);
        // Decorated windows wrap 12 pixels narrower to leave room for the inset and the scrollbar.
        List<Row> list = rows(id, w - (decorated() ? 12 : 0));
        View v = views.get(id);
        // Visible row count. For example, a decorated window 100 pixels high fits (100 - 13 - 6) /
        // 10 = 8 rows; the result is never below 1.
        int count = Math.max(1, (h - header - (decorated() ? 6 : 0)) / line);
        // While the chat is closed and windows are not always shown, only half as many rows
        // appear.
        if (!open && !mod.config().alwaysShowWindows) count = Math.max(1, count / 2);
        // Scroll is clamped here so the newest row can sit at the bottom and the oldest at the
        // top, but no further.
        v.scroll = Math.clamp(v.scroll, 0, Math.max(0, list.size() - count));
        // Baseline of row 0; each later row is drawn one line higher.
        int bottom = y + h - (decorated() ? 4 : 0) - line;
        c.clip(x, y + header, x + w, y + h);
        long now = System.currentTimeMillis();
        for (int i = 0; i < count && i + v.scroll < list.size(); i++) {
            Row row = list.get(i + v.scroll);
            // Stays fully visible for 9 seconds, then fades over 1 second. For example, at 9.5
            // seconds the value is 0.5, which gives alpha 63. Lines with alpha below 8 are
            // skipped.
            double fade = open || mod.config().alwaysShowWindows ? 1D
                    : Math.clamp((1D - (now - row.time) / 10_000D) * 10D, 0D, 1D);
            int alpha = (int) (255D * fade * fade);
            if (alpha < 8) continue;
            int py = bottom - i * line;
            // Without a frame, each visible line gets its own strip of background.
            if (!frame) c.fill(x, py - 1, x + w, py + line - 1, alpha * mod.config().windowOpacity / 100 << 24);
            // Applies the game's chat opacity, mapped into the range 0.1 to 1.0, so text never
            // fully disappears while a line is visible.
            int textAlpha = (int) (alpha * (Minecraft.getInstance().options.chatOpacity().get() * 0.9D + 0.1D));
            // The last argument is true for the line under the pointer in the hovered panel.
            c.line(row.text, x + inset, py, textAlpha << 24 | 0xFFFFFF,
                    open && id.equals(hovered) && mx >= x + inset && mx < x + w - inset && my >= py && my < py + line);
        }
        c.unclip();
        // Thumb size is proportional to the visible part of the list and is at least 8 pixels.
        // Scroll 0 puts it at the bottom. For example, with a track of 83, 8 rows visible out of
        // 40 and scroll 0, the thumb is 16 pixels high and sits 67 pixels down the track.
        if (open && list.size() > count) {
            int track = h - header - 4;
            int thumb = Math.max(8, track * count / list.size());
            int ty = y + header + 2 + (int) ((track - thumb) * (1.0 - (double) v.scroll / Math.max(1, list.size() - count)));
            c.fill(x + w - 3, ty, x + w - 1, ty + thumb, 0xFFAAAAAA);
        }
        // Drawing an open window marks its tab as read.
        if (open) mod.router().markRead(channel(id));
    }

    private static void drawHeader(ChatCanvas c, String id, int mx, int my, boolean open) {
        WindowLayout l = layout(id);
        WindowLayout.Rect r = displayed(id);
        TabDefinition t = definition(id);
        boolean selected = id.equals(focused);
        int x = r.x(), y = r.y(), w = r.width(), h = r.height();
        c.fill(x, y, x + w, y + HEADER, 0xF0000000);
        c.fill(x, y, x + w, y + 1, selected ? t.color : 0xFF464952);
        String title = t.name;
        // The title background is capped so 59 pixels stay free for the three buttons on the
        // right.
        int textWidth = Math.min(w - 59, c.font().width(title) + 7);
        c.fill(x + 1, y + 1, x + textWidth, y + HEADER - 1, t.color & 0xFFFFFF | (selected ? 0xB0000000 : 0x80000000));
        c.text(c.font().plainSubstrByWidth(title, w - 61), x + 3, y + 3, 0xFFFFFFFF);
        // The "!", "+/-" and "x" positions fall inside the click zones that click uses: the last
        // 46, 32 and 16 pixels of the header.
        c.text("!", x + w - 42, y + 3, 0xFFDADCE4);
        c.text(l.maximized ? "-" : "+", x + w - 28, y + 3, 0xFFDADCE4);
        c.text("x", x + w - 13, y + 3, 0xFFDADCE4);
        // Three-dot resize grip, drawn only where handleAt accepts a resize.
        if (open && !l.minimized && !l.maximized) for (int i = 0; i < 3; i++)
            c.fill(x + w - 3 - i * 3, y + h - 3 - i * 3, x + w - 2 - i * 3, y + h - 2 - i * 3, 0xFFB5BAC5);
        if (open && id.equals(handleAt(mx, my)) && my < y + HEADER)
            c.tooltip(Component.literal(mx >= x + w - 46
                            ? "Clic: ! Filtros  \u00b7  + Tama\u00f1o  \u00b7  x Cerrar / minimizar \u00b7 Arrastrar: mover"
                            : "Arrastra la cabecera para mover"), mx, my);
    }

    private static void drawBar(ChatCanvas c, int mx, int my) {
        ArrayList<Hit> out = new ArrayList<>();
        int x = 3;
        // The first row of the bar sits just above the bottom margin; extra rows stack upward 15
        // pixels at a time.
        int y = c.height() - BOTTOM + 3;
        barY = y;
        for (TabDefinition tab : MultiChatClient.get().config().tabs) {
            int w = Math.min(130, c.font().width(tab.name) + 18);
            // Wraps to a new row when this tab plus 70 more pixels would pass the canvas width.
            if (x + w + 70 > c.width()) {
                x = 3;
                y -= 15;
            }
            WindowLayout.Rect r = new WindowLayout.Rect(x, y, w, 14);
            out.add(new Hit(tab.id, r));
            int color = channel(focused).equals(tab.id) ? 0xFFFFFFFF : 0xFFAAAAAA;
            // Without decorations a tab gets a background only while hovered.
            if (decorated() || r.contains(mx, my)) c.fill(x, y, x + w, y + 14, r.contains(mx, my) ? 0x55000000 : 0x33000000);
            c.text(c.font().plainSubstrByWidth(tab.name, w - 12), x + 4, y + 3, color);
            // An underline marks tabs whose window is detached and open.
            if (tab.window.detached && tab.window.open) c.fill(x + 3, y + 12, x + w - 3, y + 13, 0xFFAAAAAA);
            if (r.contains(mx, my)) c.tooltip(Component.literal("Clic: mostrar ventana \u00b7 Arrastrar: colocar ventana \u00b7 Bot\u00f3n derecho: ocultar / mostrar"), mx, my);
            x += w + 2;
        }
        // The add and clear buttons follow the tabs and wrap the same way.
        for (String[] item : List.of(new String[]{"add", "+"}, new String[]{"clear", "#"})) {
            if (x + 19 > c.width()) {
                x = 3;
                y -= 15;
            }
            WindowLayout.Rect r = new WindowLayout.Rect(x, y, 18, 14);
            out.add(new Hit(item[0], r));
            if (decorated() || r.contains(mx, my)) c.fill(x, y, x + 18, y + 14, 0x55000000);
            c.text(item[1], x + 6, y + 3, 0xFFFFFFFF);
            if (r.contains(mx, my)) c.tooltip(Component.literal(item[0].equals("add") ? "Crear canal y ventana" : "Limpiar solo la ventana seleccionada"), mx, my);
            x += 20;
        }
        // The gear sits at a fixed spot at the right end of the first bar row.
        WindowLayout.Rect gear = new WindowLayout.Rect(c.width() - 18, c.height() - BOTTOM + 3, 16, 14);
        out.add(new Hit("settings", gear));
        if (decorated() || gear.contains(mx, my)) c.fill(gear.x(), gear.y(), gear.x() + 16, gear.y() + 14, 0x55000000);
        c.text("*", gear.x() + 5, gear.y() + 3, 0xFFFFFFFF);
        if (gear.contains(mx, my)) c.tooltip(Component.literal("Apariencia y posición de los chats"), mx, my);
        // Stored so that click and overBar can hit-test what was just drawn.
        tabs = out;
    }

    /* Entrada y geometria

       Sin decoraciones, un panel solo responde en la zona ocupada por las
       lineas visibles; con decoraciones responde en todo su rectangulo. */
    private static String panelAt(double x, double y) {
        // Searches from the top of the z-order down, so the topmost window under the pointer wins.
        List<String> list = panels();
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i);
            WindowLayout.Rect r = displayed(id);
            if (r.contains(x, y)) {
                if (!decorated()) {
                    View v = views.get(id);
                    if (v == null || layout(id).minimized) continue;
                    // Without decorations only the drawn rows count as hits. For example, a window
                    // 100 pixels high with 9-pixel lines and 3 rows left after scrolling accepts
                    // only its bottom 27 pixels.
                    int count = Math.min(Math.max(0, v.rows.size() - v.scroll), Math.max(1, r.height() / lineHeight()));
                    if (y < r.y() + r.height() - count * lineHeight()) continue;
                }
                return id;
            }
        }
        return null;
    }

    private static String handleAt(double x, double y) {
        // Headers and resize handles exist only in decorated mode.
        if (!decorated()) return null;
        List<String> list = panels();
        // Headers are checked for every panel before any resize corner, so a header that overlaps
        // another window's corner wins.
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i);
            WindowLayout.Rect r = displayed(id);
            if (r.contains(x, y) && y < r.y() + HEADER) return id;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i);
            WindowLayout.Rect r = displayed(id);
            WindowLayout l = layout(id);
            if (!l.minimized && !l.maximized && r.contains(x, y)
                    && x >= r.x() + r.width() - 10 && y >= r.y() + r.height() - 10) return id;
        }
        return null;
    }

    private static boolean overBar(double x, double y) {
        // Uses the hit boxes from the last drawBar; before the first draw this is empty.
        return tabs.stream().anyMatch(t -> t.rect.contains(x, y));
    }

    public static boolean click(double x, double y, int button, boolean twice) {
        if (!enabled() || GameUi.guiHidden()) return false;
        MultiChatClient mod = MultiChatClient.get();
        // The tab bar takes clicks before any window.
        for (Hit hit : tabs) if (hit.rect.contains(x, y)) {
            switch (hit.id) {
                case "settings" -> GameUi.open(new WindowSettingsScreen(GameUi.screen()));
                // As with "Nueva pestaña", a new tab only while there are fewer than 12.
                case "add" -> { if (mod.config().tabs.size() < 12) GameUi.open(new TabEditorScreen(GameUi.screen(), null)); }
                // Hides everything that has arrived so far, only in the focused panel; revision -1
                // forces a rebuild on the next draw.
                case "clear" -> {
                    View v = views.computeIfAbsent(focused, k -> new View());
                    v.cleared = sequence;
                    v.scroll = 0;
                    v.revision = -1;
                }
                default -> {
                    TabDefinition t = definition(hit.id);
                    // An unknown tab id still consumes the click.
                    if (t == null) return true;
                    // The tab action is only queued here; release runs it unless a drag has moved
                    // the pointer first.
                    if (GameUi.isLeftButton(button) || GameUi.isRightButton(button))
                        begin(hit.id, x, y, false, true, GameUi.isRightButton(button) ? "toggle" : "tab");
                }
            }
            return true;
        }
        // Headers and resize corners take the click before window bodies.
        String id = handleAt(x, y);
        if (id == null) id = panelAt(x, y);
        if (id == null) return false;
        // Any button raises and focuses the window, even one that is then ignored.
        focus(id);
        WindowLayout.Rect r = displayed(id);
        WindowLayout l = layout(id);
        if (!GameUi.isLeftButton(button) && !GameUi.isRightButton(button)) return false;
        // The action is chosen by x within the header. For example, in a window 200 pixels wide, x
        // offsets 184–199 close, 168–183 size, 154–167 filter. A right click gives no action, so
        // it can only move the window.
        if (decorated() && y < r.y() + HEADER) {
            String action = GameUi.isRightButton(button) ? null : x >= r.x() + r.width() - 16
                    ? "close" : x >= r.x() + r.width() - 32 ? "size" : x >= r.x() + r.width() - 46 ? "filter" : null;
            begin(id, x, y, false, false, action);
            return true;
        }
        // The 10-pixel corner at the bottom right starts a resize.
        if (decorated() && !l.minimized && !l.maximized && x >= r.x() + r.width() - 10 && y >= r.y() + r.height() - 10) {
            begin(id, x, y, true, false, null);
            return true;
        }
        return false;
    }

    /**
     * Moving the id to the end of order puts it on top for both drawing and hit tests.
     */
    private static void focus(String id) {
        focused = id;
        order.remove(id);
        order.add(id);
    }

    /**
     * "all" opens the general settings; any other tab opens its tab editor.
     */
    private static void editor(String id) {
        GameUi.open(channel(id).equals("all")
                ? new WindowSettingsScreen(GameUi.screen())
                : new TabEditorScreen(GameUi.screen(), definition(channel(id))));
    }

    private static void begin(String id, double x, double y, boolean resize, boolean tab, String action) {
        gesture = id;
        // Stores the full bounds even for a minimized window, so a move keeps its real size.
        startRect = bounds(id);
        startX = x;
        startY = y;
        resizing = resize;
        fromTab = tab;
        pendingAction = action;
        moved = false;
    }

    /* Conversion de coordenadas y gestos de mover/redimensionar */
    public static boolean hasCanvas() {
        // False until the first draw has recorded a size.
        return screenW > 0 && canvasH > 0;
    }

    public static double canvasX(double x) {
        // Scales GUI-scaled coordinates to canvas coordinates. For example, with a 960-wide canvas
        // and a GUI width of 480, x 100 becomes 200; the divisor is at least 1.
        return x * screenW / Math.max(1, Minecraft.getInstance().getWindow().getGuiScaledWidth());
    }

    public static double canvasY(double y) {
        // Uses the full canvas height, bar included, not screenH.
        return y * canvasH / Math.max(1, Minecraft.getInstance().getWindow().getGuiScaledHeight());
    }

    /**
     * Only clearing gesture matters for drag and release; startRect and resizing are overwritten
     * by the next begin.
     */
    public static void cancelGesture() {
        gesture = null;
        pendingAction = null;
        moved = false;
        fromTab = false;
    }

    public static boolean drag(double x, double y) {
        if (gesture == null) return false;
        // Movements under 4 pixels still count as a click, so the pending action survives.
        if (!moved && Math.hypot(x - startX, y - startY) < 4.0) return true;
        WindowLayout l = layout(gesture);
        if (!moved) {
            moved = true;
            // Once the pointer really moves, the press becomes a drag and its click action is
            // dropped.
            pendingAction = null;
            // Dragging a maximized window restores it and then treats it like a window pulled from
            // a tab.
            if (l.maximized) {
                l.maximized = false;
                startRect = bounds(gesture);
                fromTab = true;
            }
            if (fromTab) {
                // "all" is never marked detached.
                l.detached = !gesture.equals("all");
                l.open = true;
                l.minimized = false;
                focus(gesture);
                // Re-anchors the window so its top-left corner sits 20 pixels left of and 5 pixels
                // above the press point, putting the header under the pointer.
                startRect = new WindowLayout.Rect((int) startX - 20, (int) startY - 5, startRect.width(), startRect.height());
            }
        }
        WindowLayout.Rect r = startRect;
        int dx = (int) Math.round(x - startX);
        int dy = (int) Math.round(y - startY);
        // A move shifts the start position and a resize changes the start size. For example,
        // 200x100 resized with dx 30 and dy -10 becomes 230x90.
        l.place(r.x() + (resizing ? 0 : dx), r.y() + (resizing ? 0 : dy),
                r.width() + (resizing ? dx : 0), r.height() + (resizing ? dy : 0), screenW, screenH);
        return true;
    }

    public static boolean release(double x, double y) {
        // Applies the final pointer position before the gesture is finished.
        if (gesture != null) drag(x, y);
        return release();
    }

    public static boolean release() {
        if (gesture == null) return false;
        String id = gesture;
        String action = pendingAction;
        MultiChatClient mod = MultiChatClient.get();
        WindowLayout l = layout(id);
        // Gesture state is cleared before the action runs, even when the action opens a screen.
        cancelGesture();
        if (action != null) switch (action) {
            case "filter" -> {
                editor(id);
                return true;
            }
            case "size" -> {
                // Toggles maximized and always restores from minimized.
                l.maximized = !l.maximized;
                l.minimized = false;
            }
            case "close" -> {
                // "all" cannot be closed, only minimized; closing any other window sends focus
                // back to "all".
                if (id.equals("all")) l.minimized = !l.minimized;
                else {
                    l.open = false;
                    focus("all");
                }
            }
            case "tab" -> mod.select(id);
            case "toggle" -> {
                if (id.equals("all")) showTab(id);
                else {
                    // A tab that is not detached becomes open; a detached tab flips between open
                    // and closed. In both cases it ends up detached.
                    l.open = !l.detached || !l.open;
                    l.detached = true;
                }
            }
            default -> {
            }
        }
        // The layout is saved after every finished gesture, including ones with no action.
        mod.saveLayout();
        return true;
    }

    public static boolean scroll(double x, double y, double amount) {
        if (!enabled() || GameUi.guiHidden() || amount == 0) return false;
        String id = panelAt(x, y);
        if (id == null) return false;
        View v = views.computeIfAbsent(id, k -> new View());
        // Positive amounts scroll toward older rows. The step is three times the amount,
        // truncated, and at least 1: 0.2 gives 1, and -2 gives -6. Only 0 is enforced as a floor
        // here; drawPanel caps the top on the next frame.
        v.scroll = Math.max(0, v.scroll + (int) Math.copySign(Math.max(1, Math.abs(amount) * 3), amount));
        focus(id);
        return true;
    }

    public static Style styleAt(double x, double y) {
        if (!enabled() || GameUi.guiHidden() || lastCanvas == null || overBar(x, y) || handleAt(x, y) != null) return null;
        String id = panelAt(x, y);
        if (id == null || layout(id).minimized) return null;
        WindowLayout.Rect r = displayed(id);
        int inset = inset();
        int pad = decorated() ? 4 : 0;
        if (y < r.y() + header() || x < r.x() + inset || x >= r.x() + r.width() - inset
                || y >= r.y() + r.height() - pad) return null;
        View v = views.get(id);
        if (v == null) return null;
        int index = v.scroll + (int) ((r.y() + r.height() - pad - 1 - y) / lineHeight());
        // Only the rows drawn answer: the gap under the header shows none, as drawPanel counts them.
        if (index < 0 || index >= v.rows.size()
                || index - v.scroll >= Math.max(1, (r.height() - header() - (decorated() ? 6 : 0)) / lineHeight())) return null;
        float[] advance = {0F};
        Style[] found = {null};
        float target = (float) (x - r.x() - inset);
        // Adds up the width of each code point until it passes the pointer offset, and returns
        // that character's style. A pointer past the end of the text finds nothing.
        v.rows.get(index).text.accept((position, style, codePoint) -> {
            advance[0] += lastCanvas.font().getSplitter().stringWidth(FormattedCharSequence.codepoint(codePoint, style));
            if (advance[0] > target) {
                found[0] = style;
                return false;
            }
            return true;
        });
        return found[0];
    }

    /**
     * Restores the preset position and size for each tab by its index in the tab list and clears
     * minimized and maximized; open and detached are left as they are.
     */
    public static void resetPositions() {
        int i = 0;
        for (TabDefinition t : MultiChatClient.get().config().tabs) {
            WindowLayout p = WindowLayout.preset(t.id, i++);
            t.window.x = p.x;
            t.window.y = p.y;
            t.window.width = p.width;
            t.window.height = p.height;
            t.window.minimized = false;
            t.window.maximized = false;
        }
        MultiChatClient.get().saveLayout();
    }

    public static int scrollFor(String id) {
        // Creates an empty view if needed, so an unseen panel reports 0.
        return views.computeIfAbsent(id, k -> new View()).scroll;
    }
}
