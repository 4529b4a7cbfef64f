/* Stand-in for Brigadier (CommandSyntaxException), written for this project's host example and tests. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
