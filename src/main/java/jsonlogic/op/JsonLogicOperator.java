/*
 * Declares a JsonLogic operator: evaluating its arguments against a data value at a path, and
 * reporting the name that identifies it.
 */
package jsonlogic.op;

import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluationException;

import Wf.a_2;

import Xf.b;

public interface JsonLogicOperator {
    Object evaluate(b evaluator, a_2 arguments, Object value, String path) throws JsonLogicEvaluationException;

    String getOperatorName();
}
