/*
 * Robolectric tests of the SDK's helpers: device info text, MAC formatting, class lookup by key,
 * the debug console's flag, and dex injection from a plugin class loader. DeviceInfo is read back
 * as key:value lines through info(), and the dex test swaps in ShadowDexFile so that jars without
 * dex load or fail by file name.
 */
package com.dralelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dralelix.debug.Console;
import com.dralelix.deviceinfo.DeviceInfo;
import com.dralelix.reflect.ReflectUtil;
import com.dralelix.util.ClassUtil;
import com.dralelix.util.MacAddressUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import dalvik.system.PathClassLoader;

@RunWith(RobolectricTestRunner.class)
public class SdkToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    private static Map<String, String> info() {
        Map<String, String> info = new HashMap<>();
        for (String line : DeviceInfo.getInfo().split("\n")) {
            // Limit 2 splits at the first colon only, so "a:b:c" gives key a and value b:c; a line
            // with no colon makes parts[1] throw.
            String[] parts = line.split(":", 2);
            info.put(parts[0], parts[1]);
        }
        return info;
    }

    @Test
    public void deviceInfoHoldsTheAppDisplayAndNetwork() throws Exception {
        DeviceInfo.collectInfo(app);
        Map<String, String> info = info();
        assertEquals("com.obnetro.squirrelhit", info.get("package_name"));
        assertEquals("1.0", info.get("app_version"));
        // Holds only when Robolectric runs at SDK level 35.
        assertEquals("35", info.get("api_level"));
        // The display value is width, " X ", then height in pixels, for example 1080 X 1920.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels + " X "
                + app.getResources().getDisplayMetrics().heightPixels, info.get("display"));
        assertEquals(String.valueOf(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo().getType()),
                info.get("connect_type"));
        // A few milliseconds later a second collect must give the same install_time, so it can't
        // be the time of collection.
        Thread.sleep(5);
        DeviceInfo.collectInfo(app);
        assertEquals(info.get("install_time"), info().get("install_time"));
    }

    @Test
    public void macAddressComesBackUpperCaseWithoutWhitespace() {
        // Six uppercase hex pairs joined by colons, with no whitespace.
        assertTrue(MacAddressUtil.getMacAddress2(app).matches("[0-9A-F]{2}(:[0-9A-F]{2}){5}"));
    }

    @Test
    public void classExistIsFalseOnlyForAKnownKeyWhoseClassIsMissing() {
        // As the test name says, only a known key whose class is absent gives false; an unknown
        // key such as NoSuchSdk gives true.
        assertTrue(ClassUtil.classExist("Umeng"));
        assertFalse(ClassUtil.classExist("ut"));
        assertTrue(ClassUtil.classExist("NoSuchSdk"));
    }

    @Test
    public void consoleLogsOnlyWhileItsFlagIsSet() {
        Console.LOG_FLAG = false;
        // With the flag off nothing is logged, so the line read at index 0 below comes from the
        // second call.
        Console.console(1000, "hidden");
        assertTrue(ShadowLog.getLogsForTag("hippo_sdk").isEmpty());
        Console.LOG_FLAG = true;
        Console.console(1004, "old", "banner", "1");
        // The params fill the source's template in order, and the expected text is compared
        // exactly.
        assertEquals("切换引擎实例，旧引擎实例类型：{old}，广告类型：banner，事件来源：加载",
                ShadowLog.getLogsForTag("hippo_sdk").get(0).msg);
    }

    /**
     * A jar with one text entry and no classes.dex, which is enough for ShadowDexFile to decide by
     * file name.
     */
    private File jar(String name) throws Exception {
        File jar = folder.newFile(name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry(name + ".txt"));
        }
        return jar;
    }

    /**
     * Robolectric opens any jar as a dex file; this one fails for "broken.jar", as a device does
     * for a jar without dex.
     */
    @Implements(className = "dalvik.system.DexFile", isInAndroidSdk = false)
    public static class ShadowDexFile {
        @Implementation
        protected static Object openDexFile(String sourceName, String outputName, int flags, ClassLoader loader,
                                            @ClassName("[Ldalvik.system.DexPathList$Element;") Object elements) throws IOException {
            if (sourceName.endsWith("broken.jar")) {
                throw new IOException("no dex in " + sourceName);
            }
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowDexFile.class)
    public void dexInjectorAppendsThePluginsEntriesAndKeepsTheirFailures() throws Exception {
        File appJar = jar("app.jar");
        File pluginJar = jar("plugin.jar");
        File brokenJar = jar("broken.jar");
        // a plain dex entry has no File, and is skipped
        File plainDex = jar("plain.dex");
        // No parent loader, so the loader's own path list is all there is.
        ClassLoader appLoader = new PathClassLoader(appJar.getPath(), null);
        // The plugin loader lists plugin.jar, plain.dex and broken.jar, joined by the path
        // separator.
        ReflectUtil.DexInjector.inject(appLoader, new PathClassLoader(pluginJar + File.pathSeparator + plainDex
                + File.pathSeparator + brokenJar, null));
        Object pathList = ReflectUtil.findField(appLoader, "pathList").get(appLoader);
        Object[] elements = (Object[]) ReflectUtil.findField(pathList, "dexElements").get(pathList);
        // Three, not four: app.jar stays first so its classes are found before the plugin's,
        // plain.dex is dropped, and broken.jar is still appended.
        assertEquals(3, elements.length);
        assertEquals(appJar, ReflectUtil.findField(elements[0], "path").get(elements[0]));
        assertEquals(pluginJar, ReflectUtil.findField(elements[1], "path").get(elements[1]));
        assertEquals(brokenJar, ReflectUtil.findField(elements[2], "path").get(elements[2]));
        // broken.jar's open failure is kept in the suppressed exceptions instead of being thrown
        // from inject.
        IOException[] failures = (IOException[]) ReflectUtil.findField(pathList, "dexElementsSuppressedExceptions").get(pathList);
        assertEquals("no dex in " + brokenJar, failures[0].getMessage());
    }
}
