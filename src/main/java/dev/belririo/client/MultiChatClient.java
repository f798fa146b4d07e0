/*
 * Client entry point that owns the loaded configuration, the channel router and the id of the
 * active tab, and exposes them through a static instance. onInitializeClient loads the config from
 * belririo.json, reconfigures the router, and registers a settings key, a per-tick handler,
 * connection hooks and the /multichat command. Each received line passes through received, and
 * visible decides whether a line belongs to the active tab. select, cycle, save and reload change
 * the tab or the config and then call refresh, so chat and floating windows redraw.
 */
package dev.belririo.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.belririo.chat.ChannelRouter;
import dev.belririo.chat.TabDefinition;
import dev.belririo.client.screen.WindowSettingsScreen;
import dev.belririo.client.window.ChatMouseCapture;
import dev.belririo.client.window.ChatWindows;
import dev.belririo.config.ClientConfig;

import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class MultiChatClient implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("BelriRio");
    /**
     * This is null until onInitializeClient runs, so get() returns null before that.
     */
    private static MultiChatClient instance;

    private ClientConfig config = new ClientConfig();
    /**
     * The router is built from the default tabs here, and onInitializeClient reconfigures it with
     * the loaded tabs.
     */
    private ChannelRouter router = new ChannelRouter(config.tabs);
    private ConfigStore store;
    /**
     * "all" is the fallback id used whenever a requested or current id is not among the configured
     * tabs.
     */
    private String active = "all";
    /**
     * The settings key or the bare command sets this flag, and the end-of-tick handler consumes
     * it, so the screen opens at most once per tick.
     */
    private boolean pendingSettings;
    private KeyMapping settingsKey;

    public static MultiChatClient get() { return instance; }
    public ClientConfig config() { return config; }
    public ChannelRouter router() { return router; }
    public String active() { return active; }

    @Override
    public void onInitializeClient() {
        instance = this;
        store = new ConfigStore(FabricLoader.getInstance().getConfigDir().resolve("belririo.json"));
        try {
            config = store.load();
        } catch (IOException e) {
            LOG.error("No se pudo cargar la configuración; se usan los valores por defecto", e);
            // Sanitized as a loaded file is, so the first save does not migrate the defaults.
            config.sanitize();
        }
        router.configure(config.tabs);

        settingsKey = GameUi.key("key.belririo.settings", InputConstants.KEY_M);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (settingsKey.consumeClick()) pendingSettings = true;
            if (pendingSettings) {
                pendingSettings = false;
                GameUi.open(new WindowSettingsScreen(GameUi.screen()));
            }
            // Con el chat abierto, la pestaña activa se marca como leída en cada tick.
            if (config.enabled && GameUi.screen() instanceof ChatScreen) {
                router.markRead(active);
            }
        });

        // Both joining and leaving a server reset the windows, the active tab and the router
        // state.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> resetSession());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetSession());

        // The bare command only raises the pending flag, so the screen opens from the tick
        // handler. reload returns 1 or 0 depending on success, and reset switches to "all".
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
            ClientCommands.literal("multichat").executes(c -> { pendingSettings = true; return 1; })
                .then(ClientCommands.literal("reload").executes(c -> reload() ? 1 : 0))
                .then(ClientCommands.literal("reset").executes(c -> { select("all"); return 1; }))
        ));
        LOG.info("Divercraft MultiChat 0.3.5 listo");
    }

    /**
     * Mouse capture is cancelled before the windows are reset, and refresh runs last so the chat
     * redraws with the cleared state.
     */
    private void resetSession() {
        ChatMouseCapture.cancel();
        ChatWindows.reset();
        active = "all";
        router.clear();
        refresh();
    }

    public boolean visible(GuiMessage message) {
        // With filtering disabled every line is shown. Otherwise the active tab id must be among
        // the router's matches for the line's text and source.
        return !config.enabled
            || router.matches(message.content().getString(), source(message)).contains(active);
    }

    /** Llamado en cada línea recibida; las ventanas flotantes la reciben aunque
     *  el filtrado por pestañas esté desactivado. */
    public void received(GuiMessage message) {
        ChatWindows.arrived(message);
        // Floating windows are fed before this check, so they keep receiving lines while tab
        // filtering is off.
        if (!config.enabled) return;
        router.received(message.content().getString(), source(message), active,
            GameUi.screen() instanceof ChatScreen);
    }

    public TabDefinition.Source source(GuiMessage message) {
        // A non-null signature wins; otherwise the "[Divercraft]" text prefix marks CLIENT, and
        // everything else is SERVER.
        return message.signature() != null ? TabDefinition.Source.PLAYER
            : message.content().getString().startsWith("[Divercraft]")
                ? TabDefinition.Source.CLIENT : TabDefinition.Source.SERVER;
    }

    public void select(String id) {
        // An unknown id, such as that of a tab removed from the config, falls back to "all".
        active = config.tabs.stream().anyMatch(t -> t.id.equals(id)) ? id : "all";
        // Con las ventanas flotantes activas, se muestra la de la pestaña elegida.
        if (config.enabled && config.floatingWindows) ChatWindows.showTab(active);
        router.markRead(active);
        refresh();
    }

    public void cycle(int direction) {
        // If active is not found, the index stays 0. floorMod wraps in both directions: with three
        // tabs, index 0 and direction -1 select index 2. At least one tab is needed, since
        // floorMod by zero throws ArithmeticException.
        int index = 0;
        for (int i = 0; i < config.tabs.size(); i++) if (config.tabs.get(i).id.equals(active)) index = i;
        select(config.tabs.get(Math.floorMod(index + direction, config.tabs.size())).id);
    }

    public void refresh() {
        // El historial del chat solo se reconstruye si la HUD ya existe.
        ChatWindows.invalidate();
        if (GameUi.ready()) GameUi.chat().rescaleChat();
    }

    /** Guarda la configuración sin reconfigurar el enrutador ni avisar en el chat. */
    public boolean saveLayout() {
        try { store.save(config); return true; }
        catch (IOException e) { LOG.error("No se pudo guardar la distribución del chat", e); return false; }
    }

    public boolean save() {
        // The config, router and active tab are updated in memory before writing, so they take
        // effect even if the write fails.
        config.sanitize();
        router.configure(config.tabs);
        if (config.tabs.stream().noneMatch(t -> t.id.equals(active))) active = "all";
        refresh();
        try { store.save(config); return true; }
        catch (IOException e) {
            LOG.error("No se pudo guardar la configuración", e);
            feedback("No se pudo guardar. Revisa el registro.");
            return false;
        }
    }

    /**
     * config is replaced only when load succeeds, so a failure keeps the current settings. load
     * may itself rewrite the file when it is missing or migrated.
     */
    private boolean reload() {
        try {
            config = store.load();
            router.configure(config.tabs);
            select("all");
            feedback("Configuración recargada.");
            return true;
        } catch (IOException e) {
            LOG.error("Error recargando la configuración", e);
            feedback("Configuración no válida; se conservan los ajustes actuales.");
            return false;
        }
    }

    public void feedback(String message) {
        GameUi.chat().addClientSystemMessage(Component.literal("[MultiChat] " + message));
    }
}
