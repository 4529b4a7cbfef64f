/* Stand-in for Distant Horizons (IDhApiConfigValue), written for this project. */
package com.seibel.distanthorizons.api.interfaces.config;

public interface IDhApiConfigValue<T> {
    T getValue();
    boolean setValue(T value);
    boolean clearValue();
}
