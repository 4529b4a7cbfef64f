/* Stand-in for Minecraft (ServerPacksSource), written for this project. */
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.PackResources;

public class ServerPacksSource {
	public static PackResources m_246173_() { return () -> null; }
}
