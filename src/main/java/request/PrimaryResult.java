package request;

/**
 * The main result of a load, handed to LoadListener.onPrimaryResult.
 */
public interface PrimaryResult {
}
