package dev.belririo.client;

import static dev.belririo.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MultiChatTest {
    @BeforeEach
    void start() throws Exception {
        fresh();
    }

    @Test
    void keyMOpensTheAppearanceScreenOnTheNextTick() {
        play("key M");
        assertNull(title());
        play("tick");
        assertEquals("Apariencia del chat", title());
    }

    @Test
    void missingSettingsAreWrittenWithDefaults() {
        assertTrue(Files.exists(config("belririo.json")));
    }
}
