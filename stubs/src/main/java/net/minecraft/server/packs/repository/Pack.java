/* Stand-in for Minecraft (Pack), written for this project. */
package net.minecraft.server.packs.repository;
public class Pack {
	private final String id;

	public Pack(String id) { this.id = id; }
	public String m_10446_() { return id; }
}
