/*
 * End-to-end tests of the movable HUD. They cover drawing and hiding elements, moving the boss bar
 * and sidebar, the drag-and-scroll editor, Alt free look, and DiverHud's rect, place and sanitize.
 */
package dev.belririo.client.hud;

import static dev.belririo.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraft.client.CameraType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiverHudTest {
    @BeforeEach
    void start() throws Exception {
        fresh();
    }

    @Test
    void hudElementsAreDrawnAfterTheHotbarUnlessDisabled() {
        // Startup set the malformed HUD file aside as divercraft-hud.invalid-<number>.json.
        assertTrue(filesAtStart.stream().anyMatch(name -> name.matches("divercraft-hud\\.invalid-\\d+\\.json")));
        // Coordinates are shown as whole blocks: -12.7 becomes -13 and 305.2 becomes 305. The
        // helmet given 10 and 100 shows 90 / 100.
        play("join", "item head Casco 10 100", "pos -12.7 70 305.2");
        String frame = frame();
        assertTrue(frame.contains("\"120 FPS\" (10, 6)"));
        assertTrue(frame.contains("\"XYZ -13 / 70 / 305\""));
        assertTrue(frame.contains("\"90 / 100\""));
        DiverHud.config.elements.get("FPS").enabled = false;
        assertFalse(frame().contains("FPS"));
        // With the chat screen open, the coordinates line is not drawn.
        play("key T");
        assertFalse(frame().contains("XYZ"));
    }

    @Test
    void bossBarAndSidebarAreMovedOrHidden() {
        play("join", "boss Dragón", "sidebar Puntos", "sidebar Ana 10");
        String frame = frame();
        assertTrue(frame.contains("texto \"Dragón\" (195, 4)"));
        assertTrue(frame.contains("caja (122, 13)-(304, 18)"));
        // Setting the sidebar's x fraction to .5 moves its title to x 175.
        DiverHud.config.elements.get("Scoreboard").x = .5;
        play("frame");
        assertTrue(frame().contains("texto \"Puntos\" (175, 112)"));
        DiverHud.config.elements.get("Bossbar").scale = 1.25;
        // After scaling and placing, the boss bar box starts at x 0, lower down and wider than
        // before.
        DiverHud.place("Bossbar", 0, 100, 427, 240);
        assertTrue(frame().contains("caja (0, 111)-(228, 118)"));
        DiverHud.config.elements.get("Bossbar").enabled = false;
        assertFalse(frame().contains("Dragón"));
    }

    @Test
    void editorDragsScalesTogglesAndSaves() throws Exception {
        play("key H", "tick");
        assertEquals("HUD · arrastra, rueda para escalar", title());
        // Dragging FPS by 100 pixels stores its x as a fraction of the 427-pixel width, 108 / 427.
        play("press 10 6", "move 110 56", "release 110 56");
        assertEquals(108 / 427.0, DiverHud.config.elements.get("FPS").x, 1e-9);
        // Two scroll steps over the element raise its scale to 1.1.
        play("scroll 200 100 2");
        assertEquals(1.1, DiverHud.config.elements.get("FPS").scale, 1e-9);
        press("Activar / desactivar");
        press("Alt: mirada libre");
        // Toggling free look writes the HUD file at once.
        assertTrue(Files.readString(config("divercraft-hud.json")).contains("\"freeLook\": false"));
        assertFalse(DiverHud.config.elements.get("FPS").enabled);
        press("Listo");
        assertNull(mc.screen);
    }

    @Test
    void freeLookTurnsTheCameraAndNotThePlayer() {
        // Holding Alt switches to third person. A turn of 100 turns the camera 15 degrees, and the
        // player stays at 0.
        play("join", "hold LALT", "tick", "turn 100 20");
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
        assertEquals(0, mc.player.getYRot());
        assertEquals(15, mc.camera.getYRot(), 1e-4);
        // Releasing Alt goes back to first person, and the same turn now rotates the player.
        play("let LALT", "tick", "turn 100 0");
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertEquals(15, mc.player.getYRot(), 1e-4);
    }

    @Test
    void rectKeepsBoxesOnScreenAndPlaceStoresTheirAnchor() {
        DiverHud.config.elements.get("Armadura").scale = 2.5;
        // Armadura at scale 2.5 gets a box 295 by 200, kept inside the 427 by 240 screen.
        assertArrayEquals(new int[]{132, 40, 295, 200}, DiverHud.rect("Armadura", 427, 240));
        // A place far off screen is clamped to the bottom left corner. The stored x is the box
        // centre, 0 + 182 / 2 = 91, as a fraction of 427.
        DiverHud.place("Bossbar", -50, 500, 427, 240);
        assertArrayEquals(new int[]{0, 215, 182, 25}, DiverHud.rect("Bossbar", 427, 240));
        assertEquals(91 / 427.0, DiverHud.config.elements.get("Bossbar").x, 1e-9);
        // sanitize replaces a NaN position with the element's default of .02.
        DiverHud.config.elements.get("FPS").x = Double.NaN;
        DiverHud.sanitize();
        assertEquals(.02, DiverHud.config.elements.get("FPS").x);
    }
}
