// Stand-in for Minecraft's client (stubs/): the game's state, its ticks, input, joining and leaving a
// server, and frames. It is no game and draws nothing: a frame is the list of what was drawn.
package net.minecraft.client;

import com.mojang.blaze3d.platform.FramerateLimitTracker;
import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    /**
     * The GUI scale is fixed at 2 here, while Minecraft takes it from its options and the window
     * size.
     */
    private final Window window = new Window(854, 480, 2);
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final FramerateLimitTracker framerateLimitTracker = new FramerateLimitTracker(options);
    public final Camera camera = new Camera();
    public final Hud hud = new Hud(this);
    public Screen screen;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private ClientPacketListener connection;
    private boolean windowActive = true;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public Window getWindow() { return window; }
    public ClientPacketListener getConnection() { return connection; }
    public boolean isWindowActive() { return windowActive; }
    public void setWindowActive(boolean active) { windowActive = active; }

    /** The loading overlay; the stand-in never shows one. */
    public Object getOverlay() { return null; }

    /** The stand-in renders every frame it may: as many as the frame-rate limit allows. */
    public int getFps() { return framerateLimitTracker.getFramerateLimit(); }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void tick() {
        // Only the HUD counter and the end-tick listeners run here, whereas Minecraft's tick also
        // runs the world, the screen and input.
        hud.tick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    public void join() {
        connection = new ClientPacketListener();
        player = new LocalPlayer();
        gameMode = new MultiPlayerGameMode();
        // Passes null as the packet sender, where Fabric gives a real one.
        for (ClientPlayConnectionEvents.Join listener : ClientPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(connection, null, this);
    }

    public void leave() {
        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(connection, this);
        setScreen(null);
        connection = null;
        player = null;
        gameMode = null;
    }

    /** One frame: the camera, the HUD, then the open screen on top. */
    public GuiGraphicsExtractor extractFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (player != null) camera.setup(player);
        hud.extractRenderState(graphics, DeltaTracker.ONE);
        if (screen != null) screen.extractRenderState(graphics, (int) mouseHandler.guiX(), (int) mouseHandler.guiY(), 0F);
        return graphics;
    }
}
