import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin with the JDK's source launcher:
 * AAR classes onto the class path, the merged manifest, resources linked by Debian's aapt2, the
 * app's and the libraries' R classes, and Robolectric's test_config.properties.
 * Arguments are key=value pairs (see pom.xml).
 */
public class AndroidResources {
    static Map<String, String> arg = new HashMap<>();
    static Path work;

    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        for (String a : args) {
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        work = Paths.get(arg.get("work"));
        Files.createDirectories(work);
        List<Path> aars = readList(arg.get("aarList"));
        List<Path> testAars = readList(arg.get("testAarList"));
        testAars.removeAll(aars);

        List<Aar> unpacked = new ArrayList<>();
        for (int i = 0; i < aars.size(); i++) unpacked.add(unpack(aars.get(i), i));
        extractClasses(aars, Paths.get(arg.get("classesDir")), "main");
        extractClasses(testAars, Paths.get(arg.get("testClassesDir")), "test");

        List<Path> resDirs = new ArrayList<>();
        for (Aar a : unpacked) if (a.res != null) resDirs.add(a.res);
        inlineMacros(resDirs);
        Path appRes = Paths.get(arg.get("res"));
        if (Files.isDirectory(appRes)) resDirs.add(appRes);

        Path frameworkExt = frameworkSupplement(resDirs);
        Path manifest = mergeManifests(unpacked);
        link(resDirs, manifest, frameworkExt);
        writeLibraryR(unpacked);
        writeTestConfig(manifest);
        System.out.printf("[android] %d AARs (%d test), %d res dirs, %d ms%n", aars.size(), testAars.size(),
                resDirs.size(), System.currentTimeMillis() - start);
    }

    static List<Path> readList(String file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (file == null || !Files.exists(Paths.get(file))) return out;
        for (String p : Files.readString(Paths.get(file)).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    // ---- 1. AARs ----------------------------------------------------------------------------

    static class Aar {
        String name, pkg;
        Path dir, res, rTxt, manifest;
    }

    static Aar unpack(Path aar, int index) throws Exception {
        Aar a = new Aar();
        a.name = aar.getFileName().toString().replace(".aar", "");
        a.dir = work.resolve("aars").resolve(String.format("%03d-%s", index, a.name));
        Path stamp = a.dir.resolve(".stamp");
        String id = aar + ":" + Files.getLastModifiedTime(aar).toMillis();
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(id)) {
            deleteTree(a.dir);
            Files.createDirectories(a.dir);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory() || !(n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")))
                        continue;
                    Path out = a.dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            Files.writeString(stamp, id);
        }
        a.res = Files.isDirectory(a.dir.resolve("res")) && hasFiles(a.dir.resolve("res")) ? a.dir.resolve("res") : null;
        a.rTxt = Files.exists(a.dir.resolve("R.txt")) ? a.dir.resolve("R.txt") : null;
        a.manifest = Files.exists(a.dir.resolve("AndroidManifest.xml")) ? a.dir.resolve("AndroidManifest.xml") : null;
        if (a.manifest != null) a.pkg = parse(a.manifest).getDocumentElement().getAttribute("package");
        return a;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** classes.jar and libs/*.jar of each AAR into the classes folder; META-INF/services are joined. */
    static void extractClasses(List<Path> aars, Path classesDir, String tag) throws IOException {
        Path stamp = work.resolve("classes-" + tag + ".stamp");
        StringBuilder id = new StringBuilder(classesDir.toString());
        for (Path p : aars) id.append('\n').append(p).append(':').append(Files.getLastModifiedTime(p).toMillis());
        if (Files.exists(stamp) && Files.readString(stamp).contentEquals(id) && Files.isDirectory(classesDir)) return;
        Files.createDirectories(classesDir);
        Map<String, StringBuilder> services = new TreeMap<>();
        Set<String> extracted = new TreeSet<>();
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            if (c.isDirectory() || cn.equals("module-info.class") || cn.equals("META-INF/MANIFEST.MF")
                                    || cn.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")) continue;
                            byte[] data = jar.readAllBytes();
                            if (cn.startsWith("META-INF/services/")) {
                                services.computeIfAbsent(cn, k -> new StringBuilder())
                                        .append(new String(data, StandardCharsets.UTF_8)).append('\n');
                                continue;
                            }
                            Path out = classesDir.resolve(cn);
                            Files.createDirectories(out.getParent());
                            Files.write(out, data);
                            extracted.add(cn);
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path out = classesDir.resolve(s.getKey());
            Files.createDirectories(out.getParent());
            Files.writeString(out, s.getValue());
            extracted.add(s.getKey());
        }
        Files.write(work.resolve("classes-" + tag + ".list"), extracted);
        Files.writeString(stamp, id);
    }

    // ---- 2. <macro> (unknown to Debian's aapt2 2.19): inline and drop -----------------------

    static void inlineMacros(List<Path> resDirs) throws Exception {
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        for (Path res : resDirs)
            for (Path f : xmlFiles(res)) {
                String s = Files.readString(f);
                if (!s.contains("<macro")) continue;
                Matcher m = def.matcher(s);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
                Files.writeString(f, def.matcher(s).replaceAll(""));
            }
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path res : resDirs)
            for (Path f : xmlFiles(res)) {
                String s = Files.readString(f);
                if (!s.contains("@macro/")) continue;
                String t = s;
                for (int round = 0; round < 5 && t.contains("@macro/"); round++)
                    t = use.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
                Files.writeString(f, t);
            }
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    // ---- 3. framework supplement: android: resources newer than framework-res.apk (API 29) ---

    static Path frameworkSupplement(List<Path> resDirs) throws Exception {
        Path dir = work.resolve("framework-ext");
        Path apk = dir.resolve("framework-ext.apk");
        Set<String> known = new HashSet<>();
        Path dump = work.resolve("framework-res.names");
        if (!Files.exists(dump)) {
            String out = run(List.of(arg.get("aapt2"), "dump", "resources", arg.get("frameworkRes")), true);
            Pattern p = Pattern.compile("resource 0x[0-9a-f]+ ([a-z]+)/([A-Za-z0-9_.]+)");
            StringBuilder sb = new StringBuilder();
            for (String line : out.split("\n")) {
                Matcher m = p.matcher(line);
                if (m.find()) sb.append(m.group(1)).append('/').append(m.group(2)).append('\n');
            }
            Files.writeString(dump, sb);
        }
        known.addAll(Files.readAllLines(dump));
        Set<String> wanted = new TreeSet<>();
        Pattern ref = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z0-9_.]+)");
        Pattern attrName = Pattern.compile("(?:name=\"|\\s)android:([A-Za-z0-9_]+)(?:\"|=)");
        for (Path res : resDirs)
            for (Path f : xmlFiles(res)) {
                String s = Files.readString(f);
                Matcher m = ref.matcher(s);
                while (m.find()) wanted.add(m.group(1) + "/" + m.group(2));
                m = attrName.matcher(s);
                while (m.find()) wanted.add("attr/" + m.group(1));
            }
        wanted.removeAll(known);
        Map<String, Integer> ids = new TreeMap<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(arg.get("androidAll")).toUri().toURL()}, null)) {
            for (String w : wanted) {
                String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
                try {
                    Class<?> c = Class.forName("android.R$" + type, false, cl);
                    ids.put(w, c.getField(name.replace('.', '_')).getInt(null));
                } catch (ReflectiveOperationException | LinkageError e) {
                    // not a public android resource: aapt2 reports it where it is used
                }
            }
        }
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(e.getKey().indexOf('/') + 1);
            switch (type) {
                case "attr" -> values.append("  <attr name=\"").append(name)
                        .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
                case "color" -> values.append("  <color name=\"").append(name).append("\">#FF808080</color>\n");
                case "dimen" -> values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n");
                case "string" -> values.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n");
                case "integer" -> values.append("  <integer name=\"").append(name).append("\">0</integer>\n");
                case "bool" -> values.append("  <bool name=\"").append(name).append("\">false</bool>\n");
                case "style" -> values.append("  <style name=\"").append(name).append("\"/>\n");
                case "id" -> values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                default -> { continue; }
            }
            values.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
        }
        values.append("</resources>\n");
        String text = values.toString();
        Path valuesFile = dir.resolve("res/values/values.xml");
        if (Files.exists(apk) && Files.exists(valuesFile) && Files.readString(valuesFile).equals(text)) return apk;
        deleteTree(dir);
        Files.createDirectories(valuesFile.getParent());
        Files.writeString(valuesFile, text);
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of(arg.get("aapt2"), "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString()), false);
        run(List.of(arg.get("aapt2"), "link", "--manifest", dir.resolve("AndroidManifest.xml").toString(),
                "-o", apk.toString(), dir.resolve("res.zip").toString()), false);
        return apk;
    }

    // ---- 4. manifest merge (minimal) ---------------------------------------------------------

    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    static Path mergeManifests(List<Aar> aars) throws Exception {
        String pkg = arg.get("package");
        Document doc = parse(Paths.get(arg.get("manifest")));
        Element root = doc.getDocumentElement();
        if (root.getAttribute("package").isEmpty()) root.setAttribute("package", pkg);
        Element app = child(root, "application");
        Set<String> removed = new HashSet<>();
        for (Element e : all(root))
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) {
                removed.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"));
                e.getParentNode().removeChild(e);
            }
        Map<String, Element> have = new HashMap<>();
        for (Element e : children(root)) have.put(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"), e);
        if (app != null) for (Element e : children(app)) have.put(e.getTagName() + ":" + qualify(e.getAttributeNS(ANDROID, "name"), pkg), e);
        for (Aar a : aars) {
            if (a.manifest == null) continue;
            Element lib = parse(a.manifest).getDocumentElement();
            for (Element e : children(lib)) {
                String tag = e.getTagName();
                if (!(tag.equals("uses-permission") || tag.equals("permission") || tag.equals("uses-permission-sdk-23"))) continue;
                String key = tag + ":" + e.getAttributeNS(ANDROID, "name");
                if (have.containsKey(key) || removed.contains(key)) continue;
                Element copy = (Element) doc.importNode(e, true);
                root.insertBefore(copy, app);
                have.put(key, copy);
            }
            Element libApp = child(lib, "application");
            if (libApp == null || app == null) continue;
            for (Element e : children(libApp)) {
                String name = qualify(e.getAttributeNS(ANDROID, "name"), a.pkg);
                String key = e.getTagName() + ":" + name;
                if (removed.contains(key)) continue;
                Element prev = have.get(key);
                if (prev != null) {
                    for (Element c : children(e)) {
                        String cn = c.getAttributeNS(ANDROID, "name"), ck = c.getTagName() + ":" + cn;
                        if (!cn.isEmpty() && removed.contains(ck)) continue;
                        if (children(prev).stream().anyMatch(p -> p.isEqualNode(c)
                                || !cn.isEmpty() && ck.equals(p.getTagName() + ":" + p.getAttributeNS(ANDROID, "name")))) continue;
                        prev.appendChild(doc.importNode(c, true));
                    }
                    continue;
                }
                Element copy = (Element) doc.importNode(e, true);
                if (!name.isEmpty()) copy.setAttributeNS(ANDROID, "android:name", name);
                app.appendChild(copy);
                have.put(key, copy);
            }
        }
        for (Element e : all(root)) {
            NamedNodeMap attrs = e.getAttributes();
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr at = (Attr) attrs.item(i);
                if (TOOLS.equals(at.getNamespaceURI()) || "xmlns:tools".equals(at.getName())) e.removeAttributeNode(at);
                else if (at.getValue().contains("${applicationId}")) at.setValue(at.getValue().replace("${applicationId}", pkg));
            }
        }
        Path out = work.resolve("AndroidManifest.xml");
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        writeIfChanged(out, w.toString());
        return out;
    }

    static String qualify(String name, String pkg) {
        if (name == null || name.isEmpty() || pkg == null) return name == null ? "" : name;
        if (name.startsWith(".")) return pkg + name;
        if (!name.contains(".")) return pkg + "." + name;
        return name;
    }

    // ---- 5. aapt2 compile + link -------------------------------------------------------------

    static void link(List<Path> resDirs, Path manifest, Path frameworkExt) throws Exception {
        Path flat = work.resolve("flat");
        Files.createDirectories(flat);
        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt2"), "link", "-o", arg.get("apkOut"),
                "-I", arg.get("frameworkRes"), "-I", frameworkExt.toString(), "--manifest", manifest.toString(),
                "--auto-add-overlay", "--no-version-vectors", "--java", arg.get("rOut"),
                "--output-text-symbols", work.resolve("R.txt").toString()));
        String extra = arg.getOrDefault("extraPackages", "");
        if (!extra.isBlank()) cmd.addAll(List.of("--extra-packages", extra.trim()));
        Path appRes = Paths.get(arg.get("res"));
        for (int i = 0; i < resDirs.size(); i++) {
            Path res = resDirs.get(i);
            boolean app = res.equals(appRes);
            Path zip = flat.resolve(app ? "app.zip" : String.format("%03d.zip", i));
            Path stamp = flat.resolve(zip.getFileName() + ".stamp");
            String id = res + ":" + (app ? treeStamp(res) : Files.readString(res.getParent().resolve(".stamp")));
            if (!Files.exists(zip) || !Files.exists(stamp) || !Files.readString(stamp).equals(id)) {
                Files.deleteIfExists(zip);
                run(List.of(arg.get("aapt2"), "compile", "--dir", res.toString(), "-o", zip.toString()), false);
                Files.writeString(stamp, id);
            }
            cmd.add("-R");
            cmd.add(zip.toString());
        }
        Path assets = Paths.get(arg.get("assets"));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        deleteTree(Paths.get(arg.get("rOut")));
        Files.createDirectories(Paths.get(arg.get("rOut")));
        run(cmd, false);
    }

    static String treeStamp(Path dir) throws IOException {
        long sum = 0, n = 0;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s::iterator)
                if (Files.isRegularFile(p)) {
                    n++;
                    sum = sum * 31 + p.toString().hashCode() * 17L + Files.getLastModifiedTime(p).toMillis() + Files.size(p);
                }
        }
        return n + ":" + sum;
    }

    // ---- 6. library R classes: each AAR's names, with the final ids -------------------------

    static void writeLibraryR(List<Aar> aars) throws IOException {
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) finalIds.put(p[1] + " " + p[2], p[0] + "|" + p[3]);
        }
        String appPkg = arg.get("package");
        Set<String> extra = new HashSet<>(Arrays.asList(arg.getOrDefault("extraPackages", "").split("[,:]")));
        Map<String, Map<String, TreeMap<String, String>>> byPkg = new TreeMap<>();
        for (Aar a : aars) {
            if (a.rTxt == null || a.pkg == null || a.pkg.isEmpty() || a.pkg.equals(appPkg) || extra.contains(a.pkg)) continue;
            Map<String, TreeMap<String, String>> types = byPkg.computeIfAbsent(a.pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(a.rTxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                String f = finalIds.get(p[1] + " " + p[2]);
                if (f == null) continue;
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], f);
            }
        }
        Path rOut = Paths.get(arg.get("rOut"));
        for (Map.Entry<String, Map<String, TreeMap<String, String>>> e : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    String[] kv = f.getValue().split("\\|", 2);
                    String value = kv[0].equals("int[]") ? "new int[]" + kv[1] : kv[1];
                    sb.append("    public static ").append(kv[0]).append(' ').append(f.getKey()).append(" = ").append(value).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path out = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
        }
    }

    // ---- 7. Robolectric ----------------------------------------------------------------------

    static void writeTestConfig(Path manifest) throws IOException {
        Path out = Paths.get(arg.get("testClassesDir")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(out.getParent());
        writeIfChanged(out, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + Paths.get(arg.get("apkOut")).toAbsolutePath() + "\n"
                + "android_custom_package=" + arg.get("package") + "\n");
    }

    // ---- helpers -----------------------------------------------------------------------------

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element el) out.add(el);
        return out;
    }

    static Element child(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static List<Element> all(Element e) {
        List<Element> out = new ArrayList<>(List.of(e));
        for (Element c : children(e)) out.addAll(all(c));
        return out;
    }

    static void writeIfChanged(Path p, String text) throws IOException {
        if (Files.exists(p) && Files.readString(p).equals(text)) return;
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String run(List<String> cmd, boolean capture) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 4))));
        }
        if (!capture && !out.isBlank()) System.out.print(out.lines().filter(l -> !l.contains("warn")).limit(40).collect(Collectors.joining("\n", "", out.isBlank() ? "" : "\n")));
        return out;
    }
}
