// Stand-in for Minecraft's items (stubs/): a name and, for tools and armour, the damage taken.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("", 0, 0);
    private final String name;
    private final int damage;
    private final int maxDamage;

    public ItemStack(String name, int damage, int maxDamage) {
        this.name = name;
        this.damage = damage;
        this.maxDamage = maxDamage;
    }

    /**
     * Only the shared EMPTY instance counts as empty here; Minecraft's isEmpty is true for air or
     * a count of zero or less.
     */
    public boolean isEmpty() { return this == EMPTY; }
    public boolean isDamageableItem() { return maxDamage > 0; }
    public int getMaxDamage() { return maxDamage; }
    public int getDamageValue() { return damage; }
    public Component getHoverName() { return Component.literal(name); }
}
