/*
 * Exposes a chat message list whose element type is left open.
 */
package dev.belririo.client.window;

import java.util.List;

public interface ChatHistoryAccess {

    List<?> multichat$messages();

}
