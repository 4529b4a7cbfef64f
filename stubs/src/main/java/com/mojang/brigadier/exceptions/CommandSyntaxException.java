/* Stand-in for Brigadier (CommandSyntaxException), written for this project. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
