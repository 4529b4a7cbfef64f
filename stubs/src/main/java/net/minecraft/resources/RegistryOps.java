/* Stand-in for Minecraft (RegistryOps), written for this project. */
package net.minecraft.resources;

import java.util.Map;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.RegistryAccess;

public final class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> ops;

	private RegistryOps(DynamicOps<T> ops) { this.ops = ops; }
	/**
	 * Ignores registries, which Minecraft's RegistryOps uses to resolve registry entries.
	 */
	public static <T> RegistryOps<T> m_255058_(DynamicOps<T> ops, RegistryAccess registries) { return new RegistryOps<>(ops); }
	public T createNumeric(Number n) { return ops.createNumeric(n); }
	public T createString(String s) { return ops.createString(s); }
	public T createMap(Map<T, T> map) { return ops.createMap(map); }
}
