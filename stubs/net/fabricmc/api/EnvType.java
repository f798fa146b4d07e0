// Stand-in for Fabric Loader (stubs/): the side a class is meant for.
package net.fabricmc.api;

/**
 * Fabric also has SERVER.
 */
public enum EnvType { CLIENT }
