/*
 * Unit tests of ChannelRouter with plain TabDefinitions and no running game. They check how
 * source, include words, exclude words and case decide the matching tabs, and how unread counts
 * grow and reset.
 */
package dev.belririo.chat;

import static dev.belririo.chat.TabDefinition.Source.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.belririo.config.ClientConfig;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChannelRouterTest {
    private static TabDefinition tab(String id, TabDefinition.Source source, String include, String exclude) {
        return new TabDefinition(id, id, source, include, exclude, 0);
    }

    @Test
    void wordsSourcesAndCaseDecideTheTabs() {
        ChannelRouter router = new ChannelRouter(List.of());
        // configure replaces the empty list. The trade include has spaces, an empty word and mixed
        // case, which words() cleans up.
        router.configure(List.of(tab("all", ALL, "", ""), tab("trade", ALL, " Vendo | | COMPRO ", "estafa"),
            tab("players", PLAYER, "", ""), tab("server", SERVER, ClientConfig.SERVER_FILTER, "")));
        // players fails on source and server finds no word of its filter, so only all and trade
        // match.
        assertEquals(List.of("all", "trade"), router.matches("VENDO espada", SERVER));
        // estafa excludes trade even though vendo also occurs.
        assertEquals(List.of("all", "players"), router.matches("vendo estafa", PLAYER));
        assertEquals(List.of("all"), router.matches("hola", SERVER));
        // The bracketed form matches the server filter, while the next line shows the bare word
        // does not.
        assertEquals(List.of("all", "server"), router.matches("[Aviso] reinicio", SERVER));
        assertEquals(List.of("all"), router.matches("aviso sin corchetes", SERVER));
        // A CLIENT line can only reach tabs whose source is ALL.
        assertEquals(List.of("all", "trade"), router.matches("compro", CLIENT));
    }

    @Test
    void unreadSkipsTheActiveTabOnlyWhileTheChatIsOpen() {
        ChannelRouter router = new ChannelRouter(List.of(tab("all", ALL, "", ""), tab("b", ALL, "x", "")));
        // With the chat open and all active, all is skipped and b counts. The next two lines raise
        // all to 2, and b to 2 from the two "x" lines.
        router.received("x", SERVER, "all", true);
        router.received("x", SERVER, "all", false);
        router.received("y", SERVER, "all", false);
        assertEquals(2, router.unread("all"));
        assertEquals(2, router.unread("b"));
        router.markRead("b");
        assertEquals(0, router.unread("b"));
        router.clear();
        assertEquals(0, router.unread("all"));
    }
}
