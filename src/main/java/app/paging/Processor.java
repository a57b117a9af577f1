/*
 * Generic one-step transform of an F input into a T result.
 */
package app.paging;

public interface Processor<F, T> {

    abstract class BaseProcessor {

    }

    T process(F input);
}
