// Stand-in for Minecraft's server connection (stubs/): keeps what is sent to the server, in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> sent = new ArrayList<>();

    /**
     * Only recorded, with the slash put back; Minecraft's listener sends a command packet, and
     * sendChat a signed chat packet.
     */
    public void sendCommand(String command) {
        sent.add("/" + command);
    }

    public void sendChat(String message) {
        sent.add(message);
    }
}
