/*
 * Client-side Fabric entry point that loads a JSON settings object and registers a menu key, a
 * tick handler, join and leave handlers, a HUD panel and a client command, all sharing the state
 * held here. The running instance is stored statically on initialization, so get() returns null
 * before onInitializeClient has run. The tick handler opens the menu requested by the key or the
 * command, and every tenth tick with a player present it runs the inventory and durability
 * warnings through WarningTracker and fires the reminder. Settings changes are persisted through
 * save(). Joining or leaving a server clears warnings, timer and counters.
 */
package dev.belririo.client.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import dev.belririo.client.GameUi;
import dev.belririo.client.MultiChatClient;
import dev.belririo.tools.WarningTracker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class DiverToolsClient implements ClientModInitializer {
    private static DiverToolsClient instance;
    /**
     * Public mutable fields are what Gson reads and writes; a mode that is null or unknown after
     * loading is forced to PRISON.
     */
    public static final class Config { public boolean hud = true, warnings = true, protectQ = false; public String mode = "PRISON"; }
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    private final WarningTracker warnings = new WarningTracker();
    private Config config = new Config(); private Path path;
    private KeyMapping menuKey; private boolean pendingMenu; private int ticks;
    /**
     * timerEnd is a System.nanoTime deadline where 0 means no reminder; lastDropNotice is the
     * nanoTime of the last drop message.
     */
    private long timerEnd, lastDropNotice;

    public static DiverToolsClient get() { return instance; }
    public Config config() { return config; }
    public String modeName() { return config.mode.equals("SKYBLOCK") ? "Skyblock" : "Prison"; }

    @Override public void onInitializeClient() {
        instance = this;
        path = FabricLoader.getInstance().getConfigDir().resolve("divercrafttools.json");
        // An unreadable config is kept aside as a backup and the defaults are used
        try { if (Files.exists(path)) { Config loaded = JSON.fromJson(Files.readString(path), Config.class); if (loaded == null) throw new IllegalArgumentException("Configuración vacía"); config = loaded; } }
        catch (Exception error) { try { Files.copy(path, path.resolveSibling("divercrafttools.invalid-" + System.currentTimeMillis() + ".json")); } catch (IOException ignored) { } MultiChatClient.LOG.warn("Se usan los ajustes iniciales de DiverTools", error); }
        // Normalizing here keeps the later mode.equals calls from failing on a null mode, since
        // "SKYBLOCK".equals(null) is false and resets it to PRISON.
        if (!"SKYBLOCK".equals(config.mode)) config.mode = "PRISON";

        menuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.divercraft.tools", InputConstants.KEY_G, KeyMapping.Category.MULTIPLAYER));
        // Both the key and the command only set pendingMenu so the screen is opened here on the
        // tick, and the while loop drains every queued press. ticks only advances with a player
        // present, so the checks run every tenth ticking frame, and a reminder can fire up to ten
        // ticks after its deadline.
        ClientTickEvents.END_CLIENT_TICK.register(client -> { while (menuKey.consumeClick()) pendingMenu = true; if (pendingMenu) { pendingMenu = false; GameUi.open(new DiverToolsScreen(GameUi.screen())); } if (client.player != null && ++ticks % 10 == 0) { if (config.warnings) { if (warnings.inventory(occupied())) feedback("No quedan huecos libres; aún pueden caber objetos en las pilas existentes."); if (warnings.durability(durability())) feedback("Tu herramienta tiene un 10% de durabilidad o menos."); } if (timerEnd != 0 && System.nanoTime() >= timerEnd) { timerEnd = 0; feedback("Tu recordatorio ha terminado."); } } });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> reset());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset());
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, Identifier.fromNamespaceAndPath("belririo", "divercraft_tools"), (graphics, delta) -> render(graphics));
        // Builds /divertools (open the menu), /divertools hud and /divertools protect (toggle and
        // save), and /divertools timer with seconds limited to 10 through 3600.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(ClientCommands.literal("divertools").executes(c -> { pendingMenu = true; return 1; }).then(ClientCommands.literal("hud").executes(c -> { config.hud = !config.hud; save(); return 1; })).then(ClientCommands.literal("protect").executes(c -> { config.protectQ = !config.protectQ; save(); feedback("Protección Q: " + (config.protectQ ? "activada" : "desactivada")); return 1; })).then(ClientCommands.literal("timer").then(ClientCommands.argument("seconds", IntegerArgumentType.integer(10, 3600)).executes(c -> { timer(IntegerArgumentType.getInteger(c, "seconds")); return 1; })))));
    }
    private void reset() { warnings.reset(); timerEnd = 0; ticks = 0; lastDropNotice = 0; }

    /**
     * Counts non-empty stacks in slots 0 to 35; with no player it reports 0, which the HUD shows
     * as 36 free slots.
     */
    public int occupied() { LocalPlayer player = Minecraft.getInstance().player; if (player == null) return 0; int occupied = 0; for (int i = 0; i < 36; i++) if (!player.getInventory().getItem(i).isEmpty()) occupied++; return occupied; }
    /**
     * Returns the remaining durability as a percentage rounded up, or -1 with no player or a
     * non-damageable item; e.g. max 1561 and damage 1405 leave 156, and 100 * 156 / 1561 = 9.99
     * rounds up to 10.
     */
    public int durability() { LocalPlayer player = Minecraft.getInstance().player; if (player == null) return -1; ItemStack item = player.getMainHandItem(); return item.isDamageableItem() && item.getMaxDamage() > 0 ? Math.clamp((int) Math.ceil(100.0 * (item.getMaxDamage() - item.getDamageValue()) / item.getMaxDamage()), 0, 100) : -1; }
    /**
     * The panel is hidden while any screen is open; y stays between 8 and 58, the box is sized to
     * the widest of the four lines spaced 11 pixels apart, and remaining seconds are truncated and
     * never shown negative.
     */
    private void render(GuiGraphicsExtractor graphics) { Minecraft client = Minecraft.getInstance(); if (!config.hud || client.player == null || GameUi.screen() != null) return; int y = Math.min(58, Math.max(8, graphics.guiHeight() - 55)); String durability = durability() < 0 ? "Sin herramienta dañable" : "Herramienta: " + durability() + "%"; String timer = timerEnd == 0 ? "G: herramientas" : "Recordatorio: " + Math.max(0, (timerEnd - System.nanoTime()) / 1_000_000_000L) + "s"; String[] lines = {"DIVERCRAFT · " + modeName(), "Huecos libres: " + Math.max(0, 36 - occupied()) + "/36", durability, (config.protectQ ? "Q protegido · " : "") + timer}; int width = 0; for (String line : lines) width = Math.max(width, client.font.width(line)); int x = Math.max(5, graphics.guiWidth() - width - 15); graphics.fill(x, y - 4, x + width + 10, y + 45, 0xB3121D29); for (int i = 0; i < lines.length; i++) graphics.text(client.font, lines[i], x + 4, y + i * 11, i == 0 ? 0xFF64D8CB : 0xFFE5EFF8); }
    // Drop notices are throttled to one every three seconds
    public boolean blockDrop() { if (!config.protectQ) return false; if (System.nanoTime() - lastDropNotice > 3_000_000_000L) { lastDropNotice = System.nanoTime(); feedback("Q protegido. Puedes desactivarlo en G → Protección Q."); } return true; }
    /**
     * The long literal makes the multiplication 64-bit, e.g. 300 seconds gives 300,000,000,000 ns;
     * zero or negative seconds cancel the reminder.
     */
    public void timer(int seconds) { timerEnd = seconds <= 0 ? 0 : System.nanoTime() + seconds * 1_000_000_000L; feedback(seconds <= 0 ? "Recordatorio cancelado." : "Recordatorio en " + seconds + " s."); }
    /**
     * Does nothing unless connected; the screen is closed before the command is sent.
     */
    public void command(String command) { Minecraft client = Minecraft.getInstance(); if (client.player == null || client.getConnection() == null) return; GameUi.open(null); client.getConnection().sendCommand(command); }
    /**
     * Writing to a temporary file in the same directory and then moving it over the config
     * replaces the file whole; the finally block removes the temporary file only if the move did
     * not happen, and failures are logged and reported in chat.
     */
    public void save() { try { Files.createDirectories(path.getParent()); Path temp = Files.createTempFile(path.getParent(), "divertools-", ".tmp"); try { Files.writeString(temp, JSON.toJson(config) + "\n"); Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING); } finally { Files.deleteIfExists(temp); } } catch (IOException error) { MultiChatClient.LOG.error("No se pudieron guardar las utilidades", error); feedback("No se pudieron guardar los ajustes."); } }
    /**
     * Messages are silently dropped while GameUi reports it is not ready.
     */
    private void feedback(String text) { if (GameUi.ready()) GameUi.chat().addClientSystemMessage(Component.literal("[Divercraft] " + text)); }
}
