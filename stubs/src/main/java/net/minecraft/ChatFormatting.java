/* Stand-in for Minecraft (ChatFormatting), written for this project. */
package net.minecraft;

public enum ChatFormatting { RED }
