/*
 * Robolectric shadow for DexFile in which the constructor and close() do nothing, and entries()
 * returns the class names found under the ARouter routes directory of every class-path jar or
 * folder, each name once.
 */
package com.app.logistics.driver

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.JarURLConnection
import java.util.Collections
import java.util.Enumeration

/**
 * The host's part of ARouter's route scan: on a device ARouter lists the APK's dex; under Robolectric
 * this lists the route classes (package com.alibaba.android.arouter.routes) found on the class path.
 */
@Implements(DexFile::class)
class ShadowDexFile {
    @Implementation
    protected fun __constructor__(fileName: String) {
    }

    @Implementation
    protected fun entries(): Enumeration<String> {
        val dir = "com/alibaba/android/arouter/routes"
        val names = mutableSetOf<String>()
        for (url in javaClass.classLoader!!.getResources(dir)) {
            // A jar lists its whole archive, so only entries under the routes directory are kept,
            // each cut to the name after its last slash.
            val files = if (url.protocol == "jar") {
                (url.openConnection() as JarURLConnection).jarFile.entries().toList().map { it.name }
                    .filter { it.startsWith("$dir/") }.map { it.substringAfterLast('/') }
            } else {
                // File.list() gives null for a folder it cannot list, and that is taken here as no
                // files.
                File(url.toURI()).list()?.toList() ?: emptyList()
            }
            // For example, Foo.class becomes com.alibaba.android.arouter.routes.Foo, and files
            // that are not class files are dropped.
            files.filter { it.endsWith(".class") }
                .forEach { names.add("${dir.replace('/', '.')}.${it.removeSuffix(".class")}") }
        }
        return Collections.enumeration(names)
    }

    @Implementation
    protected fun close() {
    }
}
