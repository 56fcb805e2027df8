package app.functions;

import lambdas.FunctionType;

/**
 * Declares no method of its own beyond what FunctionType declares.
 */
public interface VoidFunction extends FunctionType {
}
