package standin;

/**
 * Stand-in back end (to be written).
 */
public final class AccountApi {
    private AccountApi() {
    }

    static void register() throws Exception {
    }
}
