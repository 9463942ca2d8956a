package ads.internal;

/**
 * Marks every ad object of the SDK, so that listeners can be told which ad an event is about.
 */
public interface AdController {
}
