/*
 * Pairs a chat entry of unspecified type with its text and source.
 */
package dev.belririo.client.window;

import dev.belririo.chat.TabDefinition;

import net.minecraft.network.chat.Component;

public record WindowMessage(Object original, Component content, TabDefinition.Source source) {
}
