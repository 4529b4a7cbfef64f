/* Stand-in for DataFixerUpper (DynamicOps), written for this project. */
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
	T createNumeric(Number n);
	T createString(String s);
	T createMap(Map<T, T> map);
	default T createInt(int i) { return createNumeric(i); }
}
