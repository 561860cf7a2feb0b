package support;

/**
 * Holds the start-up configuration the application builds in onCreate.
 */
public abstract class StatEventIds {

    static WebIntentHelper config;

    public static void init(WebIntentHelper configuration) {
        config = configuration;
    }
}
