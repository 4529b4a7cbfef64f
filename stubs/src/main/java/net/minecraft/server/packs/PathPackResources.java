/* Stand-in for Minecraft (PathPackResources), written for this project. */
package net.minecraft.server.packs;

import java.nio.file.Path;

public class PathPackResources implements PackResources {
	private final Path root;

	public PathPackResources(String name, Path root, boolean builtin) { this.root = root; }
	public Path root() { return root; }
}
