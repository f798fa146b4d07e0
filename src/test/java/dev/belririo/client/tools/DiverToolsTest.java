/*
 * End-to-end tests of the Divercraft tools. They cover the tools screen and its buttons, the
 * /divertools commands, inventory and durability warnings, and the reminder timer. They also cover
 * the side panel and the Q drop protection.
 */
package dev.belririo.client.tools;

import static dev.belririo.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiverToolsTest {
    @BeforeEach
    void start() throws Exception {
        fresh();
    }

    @Test
    void keyGAndCommandOpenTheToolsScreen() throws Exception {
        mc.setScreen(new DiverToolsScreen(null));
        // Before joining a world, the fifth widget of the screen is inactive.
        assertFalse(mc.screen.children().get(4).active);
        play("join", "key ESCAPE", "key G", "tick");
        assertEquals("Divercraft · Herramientas", title());
        // The mode button moves from Prison to SKYBLOCK and saves the file.
        press("Modalidad: Prison");
        assertTrue(Files.readString(config("divercrafttools.json")).contains("\"mode\": \"SKYBLOCK\""));
        // Five minutes are reported as 300 seconds.
        press("Avisar en 5 min");
        assertEquals("[Divercraft] Recordatorio en 300 s.", lastChat());
        // Mi isla closes the screen and sends /is.
        press("Mi isla");
        assertNull(mc.screen);
        assertEquals("/is", mc.getConnection().sent.getLast());
        command("/divertools");
        play("tick");
        press("Listo");
        assertNull(mc.screen);
    }

    @Test
    void commandsTogglePanelProtectionAndTimer() {
        command("/divertools hud");
        assertFalse(DiverToolsClient.get().config().hud);
        command("/divertools protect");
        assertEquals("[Divercraft] Protección Q: activada", lastChat());
        // The timer argument has a minimum of 10, so 5 is rejected with the parser's message.
        command("/divertools timer 5");
        assertEquals("El número no puede ser menor que 10; se encontró 5", lastChat());
        command("/divertools timer 10");
        assertEquals("[Divercraft] Recordatorio en 10 s.", lastChat());
    }

    @Test
    void warningsComeEveryTenTicksAndRearm() throws Exception {
        play("join");
        // All 36 slots filled; after 10 ticks the full-inventory warning appears.
        for (int slot = 0; slot < 36; slot++) play("item " + slot + " Piedra");
        play("tick 10");
        assertEquals("[Divercraft] No quedan huecos libres; aún pueden caber objetos en las pilas existentes.", lastChat());
        // Another 10 ticks with the inventory still full add no line, so the warning is not
        // repeated.
        play("item 35 Piedra", "tick 10");
        assertEquals(1, chat().size());
        // A pick at 95 of 100 leaves 5 percent. Four slots are freed, then refilled below, so the
        // full warning can come again.
        play("item 0 Pico 95 100");
        for (int slot = 32; slot < 36; slot++) mc.player.getInventory().setItem(slot, net.minecraft.world.item.ItemStack.EMPTY);
        play("tick 10");
        assertEquals("[Divercraft] Tu herramienta tiene un 10% de durabilidad o menos.", lastChat());
        for (int slot = 32; slot < 36; slot++) play("item " + slot + " Piedra");
        // A 1-second reminder has passed after the sleep and is announced. A further 10 ticks add
        // nothing.
        DiverToolsClient.get().timer(1);
        Thread.sleep(1100);
        play("tick 10");
        assertEquals(5, chat().size());
        assertEquals("[Divercraft] Tu recordatorio ha terminado.", lastChat());
        play("tick 10");
        assertEquals(5, chat().size());
    }

    @Test
    void panelShowsModeSlotsToolProtectionAndReminder() {
        // A pick at 60 of 100 shows 40 percent. The 100-second reminder already shows 99s when
        // drawn.
        play("join", "item 0 Pico 60 100");
        DiverToolsClient.get().config().protectQ = true;
        DiverToolsClient.get().timer(100);
        String frame = frame();
        for (String line : new String[]{"DIVERCRAFT · Prison", "Huecos libres: 35/36", "Herramienta: 40%", "Q protegido · Recordatorio: 99s"}) {
            assertTrue(frame.contains("\"" + line + "\""), line);
        }
        play("key T");
        assertFalse(frame().contains("DIVERCRAFT"));
        // After leaving and rejoining with an undamageable item, the panel shows no tool and the G
        // hint replaces the reminder.
        play("key ESCAPE", "leave", "join", "item 0 Tierra");
        assertTrue(frame().contains("\"Sin herramienta dañable\""));
        assertTrue(frame().contains("\"Q protegido · G: herramientas\""));
        DiverToolsClient.get().config().hud = false;
        assertFalse(frame().contains("DIVERCRAFT"));
    }

    @Test
    void protectionCancelsDropsWithAThrottledNotice() {
        assertTrue(filesAtStart.stream().anyMatch(name -> name.matches("divercrafttools\\.invalid-\\d+\\.json")));
        play("join", "item 0 Pico");
        DiverToolsClient.get().config().protectQ = true;
        // With protection on, Q and a drop keep the pick in hand and give a single notice.
        play("key Q", "drop");
        assertEquals("Pico", mc.player.getMainHandItem().getHoverName().getString());
        assertEquals(1, chat().size());
        assertEquals("[Divercraft] Q protegido. Puedes desactivarlo en G → Protección Q.", lastChat());
        DiverToolsClient.get().config().protectQ = false;
        // With protection off, Q empties the hand and the drop is sent.
        play("key Q");
        assertTrue(mc.player.getMainHandItem().isEmpty());
        assertEquals("[soltar] Pico", mc.getConnection().sent.getLast());
    }
}
