package standin;

/**
 * Stand-in back end (to be written).
 */
public final class KlwApi {
    private KlwApi() {
    }

    static void register() throws Exception {
    }
}
