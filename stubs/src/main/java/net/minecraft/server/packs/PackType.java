/* Stand-in for Minecraft (PackType), written for this project. */
package net.minecraft.server.packs;
public enum PackType { SERVER_DATA }
