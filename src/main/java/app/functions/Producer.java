package app.functions;

import lambdas.FunctionType;

public interface Producer extends FunctionType {
    /**
     * Takes no arguments and returns an untyped Object that callers must cast.
     */
    Object invoke();
}
