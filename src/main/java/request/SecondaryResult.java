package request;

/**
 * A further result of the same load, handed to LoadListener.onSecondaryResult.
 */
public interface SecondaryResult {
}
