package app.functions;

import lambdas.FunctionType;

public interface BinaryFunction extends FunctionType {
    /**
     * Takes two untyped arguments and returns an untyped Object that callers cast.
     */
    Object invoke(Object obj, Object obj2);
}
