/* Stand-in for Minecraft (ChatFormatting), written for this project's host example and tests. */
package net.minecraft;

public enum ChatFormatting { RED }
