import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven before compiling: unpacks the AAR dependencies (their classes onto the
 * class path, their res/ for aapt), then runs aapt once to make R and the resource apk that
 * Robolectric loads.
 */
public class PrepareAndroid {

    /**
     * Each argument is split at its first '=', and a repeated key keeps its last value; an
     * argument with no '=' makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            opt.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        // The keys target, base, aapt, framework and packages must all be given; an absent one
        // yields null here and fails in Path.of or new File.
        Path target = Path.of(opt.get("target"));
        Path base = Path.of(opt.get("base"));
        File aapt = new File(opt.get("aapt"));
        File framework = new File(opt.get("framework"));
        // The tool check runs before any unpacking, so a missing aapt or framework file fails
        // before anything is written.
        if (!aapt.canExecute() || !framework.isFile()) {
            throw new IllegalStateException("aapt (" + aapt + ") and " + framework
                    + " are needed: apt-get install aapt android-framework-res");
        }
        List<Path> resDirs = new ArrayList<>();
        // Only the main AARs pass a list, so test AAR resources never reach aapt; test classes go
        // to their own directory instead of classes.
        unpack(target.resolve("aars/main"), target, target.resolve("classes"), resDirs);
        unpack(target.resolve("aars/test"), target, target.resolve("test-aar-classes"), null);

        // The -J output directory must exist before aapt runs.
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>();
        cmd.add(aapt.getPath());
        cmd.add("package");
        cmd.add("-f");
        cmd.add("--auto-add-overlay");
        cmd.add("-M");
        cmd.add(base.resolve("src/main/AndroidManifest.xml").toString());
        cmd.add("-I");
        cmd.add(framework.getPath());
        cmd.add("-m");
        cmd.add("-J");
        cmd.add(rDir.toString());
        cmd.add("-F");
        cmd.add(target.resolve("resources.ap_").toString());
        // The project's own res directory comes first, then each AAR res folder in the order the
        // directory listing returned them.
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("-A");
        cmd.add(base.resolve("src/main/assets").toString());
        cmd.add("--extra-packages");
        // The packages value is passed as one argument; aapt also generates R classes for these
        // packages.
        cmd.add(opt.get("packages"));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until it exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        // The app commits its own Manifest class (the permission names); aapt's copy would clash.
        Files.deleteIfExists(rDir.resolve("com/sylaria/ems/Manifest.java"));
    }

    /**
     * A missing aars directory, or a listing that returns null, leaves the class directory and
     * resDirs unchanged.
     */
    private static void unpack(Path aars, Path target, Path classes, List<Path> resDirs) throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        File[] files = aars.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        if (files == null) {
            return;
        }
        for (File aar : files) {
            // Every ".aar" in the file name is removed, so "ui-1.2.aar" unpacks to
            // target/aar/ui-1.2.
            Path out = target.resolve("aar").resolve(aar.getName().replace(".aar", ""));
            extract(aar, out);
            List<File> jars = new ArrayList<>();
            // classes.jar is listed even when absent; the isFile check below skips it then.
            jars.add(out.resolve("classes.jar").toFile());
            File[] libs = out.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
            if (libs != null) {
                jars.addAll(java.util.Arrays.asList(libs));
            }
            for (File jar : jars) {
                if (jar.isFile()) {
                    // All jars unpack into the same directory with REPLACE_EXISTING, so a later
                    // jar's class file replaces an earlier one with the same name.
                    extract(jar, classes);
                }
            }
            Path res = out.resolve("res");
            // A res tree holding only empty directories is left out. The walk stream is closed by
            // try-with-resources.
            if (resDirs != null && Files.isDirectory(res)) {
                try (java.util.stream.Stream<Path> s = Files.walk(res)) {
                    if (s.anyMatch(Files::isRegularFile)) {
                        resDirs.add(res);
                    }
                }
            }
        }
    }

    /**
     * Copies every file entry of the archive under to, replacing existing files and creating
     * parent folders as needed. Directory entries, META-INF entries and names that would land
     * outside to are skipped.
     */
    private static void extract(File zip, Path to) throws IOException {
        try (ZipFile z = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = z.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                // normalize folds "../" segments, so an entry such as "../x" resolves outside to
                // and fails the startsWith check.
                Path dest = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || !dest.startsWith(to) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(dest.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
