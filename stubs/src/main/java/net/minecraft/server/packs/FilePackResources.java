/* Stand-in for Minecraft (FilePackResources), written for this project. */
package net.minecraft.server.packs;

import java.io.*;
import java.nio.file.*;

public class FilePackResources implements PackResources {
	private final FileSystem zip;

	/**
	 * Opens the zip eagerly; Minecraft opens it lazily.
	 */
	public FilePackResources(String name, File file, boolean builtin) {
		try { zip = FileSystems.newFileSystem(file.toPath()); } catch (IOException e) { throw new UncheckedIOException(e); }
	}
	public Path root() { return zip.getPath("/"); }
	public void close() { try { zip.close(); } catch (IOException ignored) {} }
}
