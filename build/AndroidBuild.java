/*
 * Prepares an Android build that runs outside Gradle. It unpacks the AAR lists in
 * target/aar-main.txt and target/aar-test.txt, copies their jar classes onto class-path folders,
 * and cleans up the library resource folders. It then runs aapt once over the app's and libraries'
 * resources. aapt's final R.txt supplies the ids for each library's own R class. Afterwards it
 * writes the test config properties, links a few shell tools into target/bin and compiles any C
 * stubs. main sets the shared static paths first, and every helper reads them, so the helpers only
 * work after main has started.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (java build/AndroidBuild.java BASEDIR FRAMEWORK_RES).
 * Maven puts no AAR on a class path, so this step unpacks the AARs that the dependency plugin listed,
 * puts their classes on the class path (target/classes, test AARs in target/test-aar-classes),
 * compiles src/main/res with the AARs' resources using Debian's aapt into com.kia.uvo.eu.R and
 * resources.ap_, writes each library's own R class from its R.txt with aapt's final ids, points
 * Robolectric at the result, builds the JNI stand-in stubs/native and a PATH without su.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main; unpack, stubNetwork and writeLibraryR resolve everything
     * against these, so calling them earlier would hit nulls.
     */
    static Path base, target, gen;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        target = base.resolve("target");
        gen = target.resolve("generated-sources/android");
        List<Path> mainAars = list(target.resolve("aar-main.txt"));
        List<Path> testAars = new ArrayList<>(list(target.resolve("aar-test.txt")));
        // An AAR that is both a main and a test dependency is dropped from the test list, so it is
        // unpacked only into target/classes and not a second time into test-aar-classes.
        testAars.removeAll(mainAars);

        List<Path> resDirs = new ArrayList<>();
        // Keyed by manifest package and sorted, so library R classes come out in a stable order;
        // merge keeps the first AAR's R.txt when two AARs declare the same package.
        Map<String, Path> libRTxt = new TreeMap<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, target.resolve("classes"));
            Path res = dir.resolve("res");
            boolean hasRes = false;
            if (Files.isDirectory(res)) {
                // A res folder counts only if it holds at least one entry; an empty one is never
                // passed to aapt as -S.
                try (DirectoryStream<Path> s = Files.newDirectoryStream(res)) { hasRes = s.iterator().hasNext(); }
            }
            if (hasRes) {
                // Must run before aapt, which reads these same unpacked files.
                fixResources(res);
                resDirs.add(res);
            }
            Path rtxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // AARs without a manifest package, or with a missing or zero-length R.txt, get no R
            // class of their own.
            if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0) libRTxt.merge(pkg, rtxt, (a, b) -> a);
        }
        for (Path aar : testAars) unpack(aar, target.resolve("test-aar-classes"));

        stubNetwork();
        Path symbols = target.resolve("r-txt");
        Files.createDirectories(symbols);
        Files.createDirectories(gen);
        // -m writes R.java into package folders under -J, and --auto-add-overlay lets the later -S
        // folders add resources the first one lacks; the app's res is the first -S, ahead of every
        // library folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // run throws on a nonzero exit, so a failed aapt stops the build before the missing
        // r-txt/R.txt would be read.
        run(cmd);

        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // A limit of 4 keeps a styleable array whole: "int[] styleable Foo { 0x1, 0x2 }"
            // becomes key "styleable Foo" with value "{ 0x1, 0x2 }", and "int id bar 0x7f0a0001"
            // gives "id bar" to "0x7f0a0001".
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], p[3]);
        }
        for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
            // The app's own package is skipped because aapt already wrote its R class through -J.
            if (!e.getKey().equals("com.kia.uvo.eu")) writeLibraryR(e.getKey(), e.getValue(), ids);
        }

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.kia.uvo.eu\n");

        Path bin = target.resolve("bin");
        Files.createDirectories(bin);
        // target/bin gets only these two links; an existing entry, even a dangling link
        // (NOFOLLOW_LINKS), is kept, and a tool found in neither folder is left out.
        for (String tool : new String[] {"which", "mount"}) {
            Path link = bin.resolve(tool);
            if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS)) {
                for (String dir : new String[] {"/usr/bin", "/bin"}) {
                    // /usr/bin is tried before /bin, and the first hit ends the search.
                    if (Files.exists(Paths.get(dir, tool))) { Files.createSymbolicLink(link, Paths.get(dir, tool)); break; }
                }
            }
        }

        Path nativeSrc = base.resolve("stubs/native");
        if (Files.isDirectory(nativeSrc)) {
            Path out = target.resolve("native");
            Files.createDirectories(out);
            String jdk = System.getProperty("java.home");
            // The JDK's include and include/linux folders supply the JNI headers; every .c file in
            // stubs/native goes into the one library libnative-lib.so.
            List<String> gcc = new ArrayList<>(List.of("gcc", "-shared", "-fPIC", "-O2", "-I" + jdk + "/include",
                    "-I" + jdk + "/include/linux", "-o", out.resolve("libnative-lib.so").toString()));
            try (DirectoryStream<Path> s = Files.newDirectoryStream(nativeSrc, "*.c")) {
                for (Path c : s) gcc.add(c.toString());
            }
            run(gcc);
        }
    }

    /** The backend hosts of the code, all served by the stand-in in stubs/server on this machine. */
    static final String[] HOSTS = {"api.vehicle-remote.example", "api.vehicle-services.example", "api.carservice.example",
            "api.example", "auth.service.example", "auth.telematics.example", "prd.connected-api.example",
            "updates.example", "places.api.here.com", "play.google.com"};

    /**
     * A JVM hosts file that maps the code's host names to this machine, the stand-in's key pair and
     * a trust store holding its certificate (the app's JVM is pointed at these by the pom's test.jvm.args).
     */
    static void stubNetwork() throws IOException, InterruptedException {
        // One loopback address per checkout, so that two checkouts on one machine can run their stand-ins at once.
        String ip = "127.0." + (Math.abs(base.toString().hashCode()) % 250 + 1) + ".1";
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String h : HOSTS) {
            hosts.append(ip).append(' ').append(h).append('\n');
            san.append(",dns:").append(h);
        }
        Files.writeString(target.resolve("hosts"), hosts.toString());
        Path keys = target.resolve("stub-keys.p12"), trust = target.resolve("stub-trust.p12"), cert = target.resolve("stub.crt");
        // The hosts file is rewritten on each run, but the keys are made only while no trust store
        // exists.
        if (Files.exists(trust)) return;
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        // Generate the key pair, export its certificate, then import that certificate into the
        // trust store; each step needs the file the previous one wrote.
        run(List.of(keytool, "-genkeypair", "-noprompt", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stub", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", "changeit", "-keypass", "changeit"));
        run(List.of(keytool, "-exportcert", "-alias", "stub", "-keystore", keys.toString(), "-storepass", "changeit",
                "-file", cert.toString()));
        run(List.of(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(), "-storetype",
                "PKCS12", "-keystore", trust.toString(), "-storepass", "changeit"));
    }

    /**
     * Reads one line of paths joined by the platform path separator; a missing file gives an empty
     * list, and blank entries are skipped.
     */
    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    /** Unpacks an AAR once into target/aars and its jars' classes into classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aars").resolve(name);
        // The stamp is named after the target folder, so one AAR unpacked into both classes and
        // test-aar-classes keeps two separate stamps.
        Path stamp = dir.resolve(".unpacked-" + classesDir.getFileName());
        if (Files.exists(stamp)) return dir;
        // The AAR itself is unpacked unfiltered, keeping res, R.txt, the manifest and the jars.
        unzip(aar, dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path j : s) jars.add(j);
            }
        }
        // Jars are copied in order with REPLACE_EXISTING, so a later jar's class overwrites an
        // earlier one of the same name; META-INF entries and module-info classes are left out.
        for (Path j : jars) unzip(j, classesDir, n -> !n.startsWith("META-INF/") && !n.endsWith("module-info.class"));
        // Written last, so a failure partway leaves no stamp and the next run unpacks again.
        Files.createFile(stamp);
        return dir;
    }

    interface Filter { boolean accept(String name); }

    /**
     * filter may be null, meaning every file entry is taken.
     */
    static void unzip(Path zip, Path to, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.accept(e.getName()))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside the target folder, such as "../x",
                // are skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // ZipInputStream reads only up to the end of the current entry, so this copies
                // exactly that entry's bytes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns the first package="..." found anywhere in the manifest text, or null when there is
     * no manifest or no match.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Rewrites the three spellings that aapt v1 rejects, in the unpacked copy. */
    static void fixResources(Path res) throws IOException {
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
            for (Path d : dirs) {
                String kind = d.getFileName().toString();
                // Only values* and layout* folders are edited; drawables and other kinds are left
                // unchanged.
                if (!kind.startsWith("values") && !kind.startsWith("layout")) continue;
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
                    for (Path f : files) {
                        String s = Files.readString(f, StandardCharsets.UTF_8), t = s;
                        if (kind.startsWith("values")) {
                            // Turns <id name="x"/> into <item type="id" name="x"/>.
                            t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                            // These two patterns drop format from android: attr declarations,
                            // whether format comes after or before name.
                            t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                            t = t.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                        } else {
                            // In layouts, a reference to @id/x becomes @+id/x, which also declares
                            // the id.
                            t = t.replace("\"@id/", "\"@+id/");
                        }
                        // Only changed files are rewritten.
                        if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    /**
     * Each library R.txt entry takes its value from the app's final table under the same "type
     * name" key, and names absent there are dropped. For example, "int string foo 0x7f120001" with
     * app value 0x7f120345 gives "public static final int foo = 0x7f120345;" inside class string.
     * Lines with fewer than three fields are skipped.
     */
    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> ids) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 3) continue;
            String value = ids.get(p[1] + " " + p[2]);
            if (value == null) continue;
            // Only "int[]" entries (styleable arrays) become arrays; every other type is an int.
            String javaType = p[0].equals("int[]") ? "int[]" : "int";
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static final ").append(javaType).append(' ').append(p[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        // Written beside aapt's own output, so gen serves as the one generated-source root.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString());
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        // The child shares this process's console; a nonzero exit raises an IOException that names
        // the whole command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", cmd));
    }
}
