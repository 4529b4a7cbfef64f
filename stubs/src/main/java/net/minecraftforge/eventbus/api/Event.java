/* Stand-in for Forge (Event), written for this project's host example and tests. */
package net.minecraftforge.eventbus.api;

public class Event { }
