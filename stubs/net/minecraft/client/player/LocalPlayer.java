// Stand-in for Minecraft's player (stubs/): position, inventory and armour; the rotation is the Entity's.
package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Entity {
    private final Inventory inventory = new Inventory();
    private final Map<EquipmentSlot, ItemStack> armour = new EnumMap<>(EquipmentSlot.class);
    private double x = 0.5;
    private double y = 64;
    private double z = 0.5;

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Always false here; in Minecraft it depends on the player's state.
     */
    public boolean isSleeping() { return false; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return armour.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { armour.put(slot, stack); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Returns true even when the hand is empty; Minecraft's drop returns whether anything was
     * removed from the selected slot.
     */
    public boolean drop(boolean all) {
        Minecraft.getInstance().gameMode.dropItem(this, all);
        return true;
    }
}
