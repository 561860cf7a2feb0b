package support;

import android.content.Context;

import java.util.Locale;

import config.AppLocaleConfig;

/**
 * Builds the start-up configuration that StatEventIds.init takes: the application context, its
 * locale settings and the locale in use.
 */
public class WebIntentHelper {

    Context context;
    AppLocaleConfig localeConfig;
    Locale locale;

    public static WebIntentHelper create(Context context) {
        WebIntentHelper helper = new WebIntentHelper();
        helper.context = context.getApplicationContext();
        return helper;
    }

    public WebIntentHelper setLocaleConfig(AppLocaleConfig localeConfig) {
        this.localeConfig = localeConfig;
        return this;
    }

    public WebIntentHelper setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public WebIntentHelper build() {
        return this;
    }
}
