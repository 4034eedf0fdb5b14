/*
 * Callable base that carries a params array for subclasses' call() implementations.
 */
package common;

import java.util.concurrent.Callable;

abstract class AsyncWorkerBase<Params, Result> implements Callable<Result> {
    Params[] params;
}
