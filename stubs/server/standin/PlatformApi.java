package standin;

/**
 * Stand-in back end (to be written).
 */
public final class PlatformApi {
    private PlatformApi() {
    }

    static void register() throws Exception {
    }
}
