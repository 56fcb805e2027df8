package app.functions;

import lambdas.FunctionType;

public interface TernaryFunction extends FunctionType {
    /**
     * Takes three untyped arguments and returns an untyped Object that callers cast.
     */
    Object invoke(Object obj, Object obj2, Object obj3);
}
