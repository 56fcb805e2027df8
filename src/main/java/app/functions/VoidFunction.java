package app.functions;

import kotlin.Function;

/**
 * Declares no method of its own beyond what Function declares.
 */
public interface VoidFunction extends Function {
}
