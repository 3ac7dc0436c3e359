/*
 * Only nests a callback interface that declares no methods.
 */
package prompts;

public final class Prompt {

    /** Receives the result of an update or install prompt. */
    public interface Callback {
    }
}
