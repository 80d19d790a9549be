/*
 * Stands in for the app's dex files as ARouter scans them (dalvik.system.DexFile.entries()):
 * under Robolectric there is no dex, so ARouter finds none of its generated route classes.
 * entries() lists the classes under com.alibaba.android.arouter.routes found on the class path
 * (folders and jars); everything else is Robolectric's own DexFile shadow.
 * Registered for every test with shadows= in src/test/resources/robolectric.properties.
 */
package standin.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

@Implements(DexFile.class)
public class ShadowDexFile extends org.robolectric.shadows.ShadowDexFile {

    private static final String ROUTES = "com/alibaba/android/arouter/routes/";

    @Implementation
    protected Enumeration<String> entries() {
        TreeSet<String> names = new TreeSet<>();
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        try {
            for (String entry : classPath.split(File.pathSeparator)) {
                File file = new File(entry);
                if (file.isDirectory() && Files.isDirectory(file.toPath().resolve(ROUTES))) {
                    Path root = file.toPath();
                    try (Stream<Path> walk = Files.walk(root.resolve(ROUTES))) {
                        walk.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> names.add(className(root.relativize(p).toString().replace(File.separatorChar, '/'))));
                    }
                } else if (file.isFile() && entry.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(file)) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (e.getName().startsWith(ROUTES) && e.getName().endsWith(".class")) {
                                names.add(className(e.getName()));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Collections.enumeration(names);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
