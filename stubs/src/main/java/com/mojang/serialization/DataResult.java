/* Stand-in for DataFixerUpper (DataResult), written for this project. */
package com.mojang.serialization;

import java.util.Optional;

public final class DataResult<R> {
	private final R value;

	private DataResult(R value) { this.value = value; }
	public static <R> DataResult<R> success(R value) { return new DataResult<>(value); }
	public Optional<R> result() { return Optional.ofNullable(value); }
}
