// Stand-in server support (see StandInServer): reads the data files the stand-in ships in data/.
package com.belsario.newzjgs.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The data directory is, in this order: the system property standin.data; stubs/.../standin/data
 * under the working directory (the project root under Maven); the same path beside the compiled
 * classes (target/classes/../../stubs); the class path (if the directory is packed as resources).
 */
final class Data {

    private static final String REL = "com/belsario/newzjgs/standin/data";

    private final File dir;
    private final JsonObject server;

    private Data(File dir) throws IOException {
        this.dir = dir;
        this.server = object("server.json");
    }

    static Data locate() throws IOException {
        String prop = System.getProperty("standin.data");
        if (prop != null && !prop.isEmpty()) return new Data(new File(prop));
        File fromWorkDir = new File(System.getProperty("user.dir"), "stubs/" + REL);
        if (new File(fromWorkDir, "server.json").isFile()) return new Data(fromWorkDir);
        try {
            URL where = Data.class.getProtectionDomain().getCodeSource().getLocation();
            File classes = new File(where.toURI());
            File beside = new File(classes, "../../stubs/" + REL);
            if (new File(beside, "server.json").isFile()) return new Data(beside.getCanonicalFile());
        } catch (Exception ignored) {
            // no usable code source: fall back to the class path
        }
        if (Data.class.getClassLoader().getResource(REL + "/server.json") != null) return new Data(null);
        throw new IOException("stand-in data not found: set -Dstandin.data=<dir> or run from the project root");
    }

    JsonObject server() {
        return server;
    }

    byte[] bytes(String name) throws IOException {
        if (dir != null) {
            File f = new File(dir, name);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream(REL + "/" + name)) {
            return in == null ? null : StandInServer.readAll(in);
        }
    }

    JsonElement json(String name) throws IOException {
        byte[] b = bytes(name);
        if (b == null) throw new IOException("stand-in data file missing: " + name);
        return JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
    }

    JsonObject object(String name) throws IOException {
        return json(name).getAsJsonObject();
    }

    int[] ints(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        int[] r = new int[a.size()];
        for (int i = 0; i < r.length; i++) r[i] = a.get(i).getAsInt();
        return r;
    }

    static List<String> strings(JsonArray a) {
        List<String> r = new ArrayList<>();
        if (a != null) for (JsonElement e : a) r.add(e.getAsString());
        return r;
    }
}
