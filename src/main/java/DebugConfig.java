/** The debug setting as the page statistics read it (Config.DEBUG_MODE holds the same value). */
class DebugConfig {
    static boolean enabled = false;
}
