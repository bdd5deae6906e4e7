package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app's language and applies it to each activity it is given, before that activity
 * inflates its views. Language codes: 1 = English, 2 = simplified Chinese, 3 = traditional
 * Chinese. Until one is chosen, the code follows the system language.
 */
public final class ActivityTracker {
    private static final String KEY_LANGUAGE = "app_language";
    private static final ActivityTracker instance = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public int getLanguage() {
        int language = UserPreferences.getInstance().getInt(KEY_LANGUAGE);
        return language != 0 ? language : systemLanguage();
    }

    public void setLanguage(int language) {
        UserPreferences.getInstance().putInt(KEY_LANGUAGE, language);
    }

    /**
     * Applies the chosen language to the activity's resources and the application's.
     */
    public void track(Activity activity) {
        Locale locale = toLocale(getLanguage());
        applyLocale(activity.getResources(), locale);
        applyLocale(activity.getApplicationContext().getResources(), locale);
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        if (locale.equals(configuration.getLocales().get(0))) {
            return;
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale toLocale(int language) {
        if (language == 2) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (language == 3) {
            return Locale.TRADITIONAL_CHINESE;
        }
        return Locale.ENGLISH;
    }

    private static int systemLanguage() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (!"zh".equals(locale.getLanguage())) {
            return 1;
        }
        String country = locale.getCountry();
        boolean traditional = "Hant".equals(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? 3 : 2;
    }
}
