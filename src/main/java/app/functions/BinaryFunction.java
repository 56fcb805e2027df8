/*
 * Declares a Kotlin Function type taking two Objects and returning one Object.
 */
package app.functions;

import kotlin.Function;

public interface BinaryFunction extends Function {
    Object invoke(Object obj, Object obj2);
}
