// Stand-in for Minecraft's armour slots (stubs/).
package net.minecraft.world.entity;

import java.util.Locale;

public enum EquipmentSlot {
    /**
     * Only the armour slots exist here, so Main's item command accepts no hand slot; Minecraft's
     * enum also has the hand and body slots.
     */
    HEAD, CHEST, LEGS, FEET;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
