package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the back end's static config files. Each file the code fetches is served from
 * stubs/files/ by its name, on every host and path the code uses for it; a run or test may put
 * other content in place of a file with {@link #put}.
 */
public final class ConfigFiles {
    private static final Map<String, String> replaced = new ConcurrentHashMap<>();

    private ConfigFiles() {
    }

    /** Serves content instead of stubs/files/name until the server starts again. */
    public static void put(String name, String content) {
        replaced.put(name, content);
    }

    /**
     * Serves a game package of the given size at host/path (an update's link): made-up bytes (see
     * {@link #packageBytes}), sent slowly as over a mobile network, and from the asked offset
     * (206) when the request has a Range header, so that a paused download can resume.
     */
    public static void servePackage(String hostPath, final int size) {
        final byte[] apk = packageBytes(size);
        StandInServer.route(hostPath, request -> {
            String range = request.header("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            return new StandInServer.Response(range == null ? 200 : 206, "application/vnd.android.package-archive",
                    Arrays.copyOfRange(apk, from, size)).paced(20);
        });
    }

    /** The package servePackage serves: byte i is i % 251. */
    public static byte[] packageBytes(int size) {
        byte[] apk = new byte[size];
        for (int i = 0; i < size; i++) {
            apk[i] = (byte) (i % 251);
        }
        return apk;
    }

    static void register() {
        replaced.clear();
        String[][] files = {
                {"cdn.example/yisdk/notice.json", "notice.json"},
                {"files.example/yisdk/mjsdk_conf.json", "mjsdk_conf.json"},
                {"cdn.example/yisdk/mjsdk_conf.json", "mjsdk_conf.json"},
                {"yxfile.sdk-vendor.example/yisdk/mjsdk_conf.json", "mjsdk_conf.json"},
                {"files.vendor.example/sdk/mjsdk_conf.json", "mjsdk_conf.json"},
                {"files.gamesdk.example/yisdk/mjsdk_conf.json", "mjsdk_conf.json"},
                {"files.gamesdk.example/sdk/update.json", "update.json"},
                {"files.example/sdk/sdk_conf.json", "sdk_conf.json"},
        };
        for (final String[] file : files) {
            StandInServer.route(file[0], request -> {
                String content = replaced.get(file[1]);
                if (content == null) {
                    content = new String(Files.readAllBytes(new File("stubs/files/" + file[1]).toPath()), "UTF-8");
                }
                return StandInServer.Response.json(content);
            });
        }
    }
}
