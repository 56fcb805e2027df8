package app.functions;

import lambdas.FunctionType;

public interface UnaryFunction extends FunctionType {
    /**
     * Takes one untyped argument and returns an untyped Object that callers cast.
     */
    Object apply(Object obj);
}
