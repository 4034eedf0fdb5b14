/*
 * A Callable that carries the params array, set before it is called.
 */
package app.zone.helper;

import java.util.concurrent.Callable;

abstract class TaskCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
