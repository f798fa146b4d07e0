// Stand-in for the game's start (stubs/): boots the stand-in loader (metadata, mixins, entry points) and
// plays the game's part from the console, one command a line from standard input or from the file
// named on the command line, printing what the game shows after each. Coordinates are GUI units.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.impl.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class Main {
    public static final String WORDS = "join, leave, server <texto>, link <comando> <texto>, player <nombre> <texto>, "
        + "key <TECLA> [ctrl], hold <TECLA>, let <TECLA>, type <texto>, click <x> <y> [right], press/move/release <x> <y>, "
        + "scroll <x> <y> <n>, turn <dx> <dy>, tick [n], wait <segundos>, frame, focus on|off, "
        + "item <hueco|head|chest|legs|feet> <nombre> [daño máximo], drop, boss <nombre>, sidebar <línea>, clear, pos <x> <y> <z>, quit";
    private static final Map<String, Integer> KEYS = Map.of("ENTER", InputConstants.KEY_RETURN, "ESCAPE", InputConstants.KEY_ESCAPE,
        "BACKSPACE", InputConstants.KEY_BACKSPACE, "LALT", InputConstants.KEY_LALT, "F1", InputConstants.KEY_F1, "SLASH", InputConstants.KEY_SLASH);
    private static String shownScreen = "";
    private static GuiMessage lastMessage;
    private static int sentSeen;

    /**
     * Minecraft's own entry point parses launch options such as the user name and game directory
     * and then runs the render loop until the window closes. Here the only argument is an optional
     * script path. The game moves on only when a command asks for it with tick, or through the
     * frame drawn after every command.
     */
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = Launch.start();
        System.out.println("Palabras: " + WORDS);
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
                if (line.isBlank() || line.strip().startsWith("#")) continue;
                System.out.println("> " + line.strip());
                try {
                    for (String shown : run(minecraft, line.strip())) System.out.println(shown);
                } catch (RuntimeException e) {
                    System.out.println("? " + e.getMessage() + " · palabras: " + WORDS);
                }
                for (String shown : changes(minecraft)) System.out.println(shown);
            }
        }
    }

    /** Plays one command and draws a frame after it, as the game does; returns what it shows by itself (a frame, the camera). */
    public static List<String> run(Minecraft minecraft, String line) {
        String[] words = line.split(" +");
        String rest = words.length > 1 ? line.substring(line.indexOf(' ') + 1) : "";
        ChatComponent chat = minecraft.hud.getChat();
        long window = minecraft.getWindow().handle();
        switch (words[0]) {
            case "join" -> minecraft.join();
            case "leave" -> minecraft.leave();
            case "server" -> chat.addMessage(Component.literal(rest), null, null);
            case "link" -> chat.addMessage(Component.literal(rest.substring(rest.indexOf(' ') + 1))
                .withStyle(Style.EMPTY.withClickCommand(words[1])), null, null);
            case "player" -> chat.addMessage(Component.literal("<" + words[1] + "> " + rest.substring(rest.indexOf(' ') + 1)),
                new MessageSignature(words[1].getBytes(StandardCharsets.UTF_8)), null);
            case "key" -> {
                KeyEvent event = new KeyEvent(key(words[1]), words.length > 2 && words[2].equals("ctrl") ? InputConstants.MOD_CONTROL : 0);
                minecraft.keyboardHandler.keyPress(window, 1, event);
                minecraft.keyboardHandler.keyPress(window, 0, event);
            }
            case "hold", "let" -> minecraft.keyboardHandler.keyPress(window, words[0].equals("hold") ? 1 : 0, new KeyEvent(key(words[1]), 0));
            case "type" -> rest.codePoints().forEach(c -> minecraft.keyboardHandler.charTyped(window, c));
            case "click" -> {
                int button = words.length > 3 && words[3].equals("right") ? 1 : 0;
                move(minecraft, words);
                minecraft.mouseHandler.onButton(window, new MouseButtonInfo(button, 0), 1);
                minecraft.mouseHandler.onButton(window, new MouseButtonInfo(button, 0), 0);
            }
            case "press", "release" -> {
                move(minecraft, words);
                minecraft.mouseHandler.onButton(window, new MouseButtonInfo(0, 0), words[0].equals("press") ? 1 : 0);
            }
            case "move" -> move(minecraft, words);
            case "scroll" -> {
                move(minecraft, words);
                minecraft.mouseHandler.onScroll(window, 0, Double.parseDouble(words[3]));
            }
            case "turn" -> {
                minecraft.mouseHandler.onMove(window, minecraft.mouseHandler.xpos() + Double.parseDouble(words[1]),
                    minecraft.mouseHandler.ypos() + Double.parseDouble(words[2]));
                minecraft.extractFrame();
                if (minecraft.player == null) return List.of();
                return List.of(String.format(Locale.ROOT, "jugador: giro %.1f, inclinación %.1f · cámara (%s): giro %.1f, inclinación %.1f",
                    minecraft.player.getYRot(), minecraft.player.getXRot(), minecraft.options.getCameraType(),
                    minecraft.camera.getYRot(), minecraft.camera.getXRot()));
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) minecraft.tick();
            }
            case "wait" -> {
                try {
                    Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "frame" -> {
                return minecraft.extractFrame().drawn().stream().map(drawn -> "  " + drawn).toList();
            }
            case "focus" -> minecraft.setWindowActive(words[1].equals("on"));
            case "item" -> {
                ItemStack stack = new ItemStack(words[2], words.length > 4 ? Integer.parseInt(words[3]) : 0, words.length > 4 ? Integer.parseInt(words[4]) : 0);
                if (words[1].matches("\\d+")) minecraft.player.getInventory().setItem(Integer.parseInt(words[1]), stack);
                else minecraft.player.setItemSlot(EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT)), stack);
            }
            case "drop" -> minecraft.player.drop(false);
            case "boss" -> minecraft.hud.getBossOverlay().add(rest);
            case "sidebar" -> minecraft.hud.sidebar.add(rest);
            case "clear" -> chat.clearMessages(false);
            case "pos" -> minecraft.player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            default -> throw new IllegalArgumentException("palabra desconocida: " + words[0]);
        }
        minecraft.extractFrame();
        return List.of();
    }

    /** A letter or digit, or one of the named keys. */
    private static int key(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (KEYS.containsKey(upper)) return KEYS.get(upper);
        if (upper.length() == 1 && Character.isLetterOrDigit(upper.charAt(0))) return upper.charAt(0);
        throw new IllegalArgumentException("tecla desconocida: " + name);
    }

    /** GUI units to window pixels, as the mouse reports them. */
    private static void move(Minecraft minecraft, String[] words) {
        double scale = (double) minecraft.getWindow().getScreenWidth() / minecraft.getWindow().getGuiScaledWidth();
        minecraft.mouseHandler.onMove(minecraft.getWindow().handle(), Double.parseDouble(words[1]) * scale, Double.parseDouble(words[2]) * scale);
    }

    /** The open screen when it changed, new chat lines, and what went to the server. */
    public static List<String> changes(Minecraft minecraft) {
        List<String> out = new ArrayList<>();
        StringBuilder screen = new StringBuilder(minecraft.screen == null ? "Pantalla: ninguna"
            : "Pantalla: " + minecraft.screen.getTitle().getString());
        if (minecraft.screen != null) for (AbstractWidget widget : minecraft.screen.children()) {
            screen.append(String.format(Locale.ROOT, "%n  [%s] \"%s\" (%d, %d) %d×%d%s", widget instanceof EditBox ? "campo" : "botón",
                widget instanceof EditBox box ? widget.getMessage().getString() + ": " + box.getValue() : widget.getMessage().getString(),
                widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(), widget.active ? "" : " (inactivo)"));
        }
        if (!screen.toString().equals(shownScreen)) out.add(shownScreen = screen.toString());
        List<GuiMessage> fresh = new ArrayList<>();
        for (GuiMessage message : minecraft.hud.getChat().messages()) {
            if (message == lastMessage) break;
            fresh.addFirst(message);
        }
        if (!minecraft.hud.getChat().messages().isEmpty()) lastMessage = minecraft.hud.getChat().messages().getFirst();
        for (GuiMessage message : fresh) {
            out.add("chat" + (minecraft.hud.getChat().isShown(message) ? ": " : " (oculta): ") + message.content().getString());
        }
        List<String> sent = minecraft.getConnection() == null ? List.of() : minecraft.getConnection().sent;
        if (sent.size() < sentSeen) sentSeen = 0;
        for (; sentSeen < sent.size(); sentSeen++) out.add("→ servidor: " + sent.get(sentSeen));
        return out;
    }
}
