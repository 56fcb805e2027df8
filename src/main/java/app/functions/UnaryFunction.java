package app.functions;

import kotlin.Function;

/**
 * Declares a Kotlin Function type whose one method, apply, maps one Object to another.
 */
public interface UnaryFunction extends Function {
    Object apply(Object obj);
}
