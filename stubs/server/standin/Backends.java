package standin;

/**
 * Registers the stand-in's back ends with {@link StandInServer}, each from its default state.
 */
final class Backends {
    private Backends() {
    }

    static void registerAll() throws Exception {
        ConfigFiles.register();
        PlatformApi.register();
        AccountApi.register();
        KlwApi.register();
    }
}
