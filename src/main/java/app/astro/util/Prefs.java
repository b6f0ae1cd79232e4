package app.astro.util;

/**
 * The name AstroHelpers uses for PrefsStore; the static methods are PrefsStore's own.
 */
abstract class Prefs extends PrefsStore {
}
