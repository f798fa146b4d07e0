// Stand-in for Minecraft's game mode (stubs/): dropping the held item. The stand-in's items have no
// count, so one item and the whole stack both drop the stack.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    public void dropItem(LocalPlayer player, boolean all) {
        Inventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(inventory.selected);
        if (held.isEmpty()) return;
        inventory.setItem(inventory.selected, ItemStack.EMPTY);
        // Logged among the sent lines, so Main prints the drop as a line sent to the server.
        Minecraft.getInstance().getConnection().sent.add("[soltar] " + held.getHoverName().getString());
    }
}
