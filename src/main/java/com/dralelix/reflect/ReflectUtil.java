/*
 * Uses reflection to reach non-public fields and methods anywhere in an object's class chain, and
 * uses that to add the dex files of one class loader to another. DexInjector.inject reads the
 * plugin loader's path elements and keeps the files behind them. It then has the app loader's path
 * list build new elements from those files, appends them to its dexElements array, and merges any
 * IOExceptions reported while building into its suppressed-exception array.
 */
package com.dralelix.reflect;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ReflectUtil {
    final static String TAG = "b";

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class<?> clazz = instance.getClass();

        // Walks from the runtime class up through each superclass, so a field declared on a parent
        // is found on a later pass; once getSuperclass returns null past Object, the search ends
        // with NoSuchFieldException.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> clazz = instance.getClass();

        while (clazz != null) {
            try {
                // getDeclaredMethod needs exact parameter types, so a method taking List is not
                // found when ArrayList is asked for; only the walk up the hierarchy is lenient.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }


    static void appendToArrayField(Object instance, String fieldName, Object[] elements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field jarField = findField(instance, fieldName);
        Object[] original = (Object[]) jarField.get(instance);
        // The new array keeps the original's component type, so an element of an incompatible type
        // makes System.arraycopy throw ArrayStoreException; for 3 existing and 2 new items the
        // result has length 5, with the new ones at indices 3 and 4.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + elements.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(elements, 0, combined, original.length, elements.length);
        // The field gets a new array rather than a resized one, and nothing is written if an
        // earlier step throws.
        jarField.set(instance, combined);
    }


    public final static class DexInjector {

        public static void inject(ClassLoader appClassLoader, ClassLoader pluginClassLoader)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {

            List<File> additionalClassPathEntries = new ArrayList<File>();
            Field pathListField = ReflectUtil.findField(appClassLoader, "pathList");
            pathListField.setAccessible(true);
            // The Field found on the app loader is reused on the plugin loader, as is dexElements
            // below, which works only when both objects share the declaring class; otherwise get
            // throws IllegalArgumentException.
            Object dexPathList = pathListField.get(appClassLoader);
            Object pluginPathList = pathListField.get(pluginClassLoader);
            Field dexElementField = ReflectUtil.findField(dexPathList, "dexElements");
            dexElementField.setAccessible(true);
            Object[] pluginDexElements = (Object[]) dexElementField.get(pluginPathList);
            File patchDir = null;
            if (pluginDexElements.length > 0) {
                for (Object pluginDexElement : pluginDexElements) {// 新patch包dex的内容。
                    for (Field field : pluginDexElement.getClass().getDeclaredFields()) {
                        // Every File-typed field of each element is checked, and only existing
                        // regular files are kept, so directory entries and plain dex entries
                        // (whose File is null) are skipped. patchDir ends as the parent of the
                        // last file kept. With no files, the list is empty
                        // and patchDir stays null.
                        if (field.getGenericType().toString().equals("class java.io.File")) {
                            field.setAccessible(true);
                            File dexFile = (File) field.get(pluginDexElement);
                            if (dexFile != null && dexFile.isFile()) {
                                Log.e("709409806", "dex:" + dexFile.getName());
                                additionalClassPathEntries.add(dexFile);
                                patchDir = dexFile.getParentFile();
                            }
                        }
                    }
                }
            }

            // A raw list is handed to the path-list method, which fills it; the loop below casts
            // every entry to IOException.
            ArrayList suppressedExceptions = new ArrayList();
// 将新patch包 dex文件的内容加入到 原BaseDexClassLoader的dex内容里。
            ReflectUtil.appendToArrayField(dexPathList, "dexElements", makeElements(dexPathList, new ArrayList(additionalClassPathEntries), patchDir, suppressedExceptions));
            // When nothing was reported, the path list's suppressed-exception field is left
            // unchanged.
            if (suppressedExceptions.size() > 0) {
                Iterator iterator = suppressedExceptions.iterator();
                while (iterator.hasNext()) {
                    IOException exception = (IOException) iterator.next();
                    Log.w(TAG, "Exception in makeDexElement", exception);
                }

                Field suppressedExceptionsField = ReflectUtil.findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] existingExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);
                Object mergedExceptions;
                if (existingExceptions == null) {
                    mergedExceptions = suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    // New exceptions go first and existing ones after; with 2 new and 1 existing,
                    // the array has length 3 and the old one sits at index 2.
                    IOException[] combinedExceptions = new IOException[suppressedExceptions.size() + existingExceptions.length];
                    suppressedExceptions.toArray(combinedExceptions);
                    System.arraycopy(existingExceptions, 0, combinedExceptions, suppressedExceptions.size(), existingExceptions.length);
                    mergedExceptions = combinedExceptions;
                }

                suppressedExceptionsField.set(dexPathList, mergedExceptions);
            }
        }

        static Object[] makeElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Method makeDexElements;
            try {
                // makePathElements(List, File, List) is tried first, and only when it is absent
                // does the lookup fall back to makeDexElements with ArrayList parameters; an
                // ArrayList argument fits either signature.
                makeDexElements = ReflectUtil.findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            } catch (NoSuchMethodException e) {
                makeDexElements = ReflectUtil.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
            }

            // The call runs on the app loader's path list; optimizedDirectory is null when no
            // files were kept.
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }
    }

}
