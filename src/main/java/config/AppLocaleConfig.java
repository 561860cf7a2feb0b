package config;

/**
 * The app's locale settings, handed to the start-up configuration built by support.WebIntentHelper.
 */
public class AppLocaleConfig {
}
