/*
 * Declares a Kotlin Function type that takes no arguments and returns an Object.
 */
package app.functions;

import kotlin.Function;

public interface Producer extends Function {
    Object invoke();
}
