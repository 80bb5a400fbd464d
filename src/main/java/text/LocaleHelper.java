/*
 * Static wrapper over Locale.getScript; for example, zh-Hans-CN yields Hans.
 */
package text;

import java.util.Locale;

public final class LocaleHelper {
    /**
     * The locale's script subtag, or "" when it has none.
     */
    public static String getScript(Locale locale) {
        return locale.getScript();
    }
}
