/* Stand-in for DataFixerUpper (Codec), written for this project. */
package com.mojang.serialization;
public interface Codec<A> {
	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
