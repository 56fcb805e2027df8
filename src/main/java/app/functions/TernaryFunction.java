/*
 * Declares a Kotlin Function type taking three Objects and returning one Object.
 */
package app.functions;

import kotlin.Function;

public interface TernaryFunction extends Function {
    Object invoke(Object obj, Object obj2, Object obj3);
}
