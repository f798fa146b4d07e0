// Stand-in for Minecraft's chat visibility option (stubs/).
package net.minecraft.world.entity.player;

public enum ChatVisiblity { FULL, SYSTEM, HIDDEN }
