/* Stand-in for Forge (Event), written for this project. */
package net.minecraftforge.eventbus.api;

public class Event { }
