// Runs inside gmavenplus (bindings: project, log). Makes Maven's resolved AAR artifacts usable:
//  1. unzips every AAR (transitive ones included) under target/aars/<group>__<artifact>-<version>/
//  2. points each AAR artifact at its classes.jar and marks it "added to classpath", so that
//     kotlin, kapt, javac and surefire all see it through the normal Maven class paths
//  3. runs aapt (Android 10's, from Debian) over the app's res plus every AAR's res, producing
//     R.java for the app and for every AAR package (same ids), and a resource package for Robolectric
//  4. writes com/android/tools/test_config.properties for Robolectric
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import groovy.xml.XmlSlurper

File target = new File(project.build.directory)
File aarRoot = new File(target, "aars")
aarRoot.mkdirs()

def onClasspath = new DefaultArtifactHandler("aar")
onClasspath.extension = "jar"
onClasspath.language = "java"
onClasspath.addedToClasspath = true
def offClasspath = new DefaultArtifactHandler("aar")
offClasspath.addedToClasspath = false

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry " + e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zf.getInputStream(e) }
        }
    }
}

List<File> resDirs = []
List<String> packages = []
int count = 0
List extraJars = []
project.artifacts.findAll { it.type == "aar" }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}__${a.artifactId}-${a.baseVersion}")
    File stamp = new File(dir, ".unzipped")
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        stamp.text = a.file.path
    }
    File classes = new File(dir, "classes.jar")
    File libs = new File(dir, "libs")
    // jars inside the AAR (e.g. emoji2's libs/repackaged.jar) become extra class path artifacts
    libs.listFiles()?.findAll { it.name.endsWith(".jar") }?.each { j ->
        def extra = new DefaultArtifact(a.groupId, a.artifactId + "__" + j.name.replace(".jar", ""), a.version,
                a.scope, "jar", null, onClasspath)
        extra.file = j
        extra.resolved = true
        extraJars << extra
    }
    if (classes.isFile()) {
        a.file = classes
        a.artifactHandler = onClasspath
        count++
    } else {
        a.artifactHandler = offClasspath
    }
    File manifest = new File(dir, "AndroidManifest.xml")
    File res = new File(dir, "res")
    if (manifest.isFile() && res.isDirectory() && res.list().length > 0) {
        def pkg = new XmlSlurper().parse(manifest).@package.text()
        res.eachFileRecurse { f ->
            if (!f.name.endsWith(".xml")) return
            String text = f.text
            String fixed = text
                // aapt 1 (Android 10) knows no android:lStar (API 31): keep R.styleable.*_android_lStar by
                // turning the framework attr reference into a local float attr with the same field name
                .replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                // aapt 1 does not know the <id name="x"/> shorthand of aapt2
                .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            if (fixed != text) f.text = fixed
        }
        resDirs << res
        if (pkg && pkg != "com.zenterix.bullsadventure" && !packages.contains(pkg)) packages << pkg
    }
}
project.artifacts.addAll(extraJars)
log.info("AARs on class path: ${count} (+${extraJars.size()} inner jars); AAR res dirs: ${resDirs.size()}")

// --- aapt ---
File basedir = project.basedir
File gen = new File(target, "generated-sources/r")
File symbols = new File(target, "aapt")
gen.mkdirs(); symbols.mkdirs()
File apk = new File(target, "bullsadventure-resources.ap_")
List<String> cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", new File(basedir, "src/main/AndroidManifest.xml").path,
        "-I", "/usr/share/android-framework-res/framework-res.apk",
        "-S", new File(basedir, "src/main/res").path]
resDirs.each { cmd += ["-S", it.path] }
cmd += ["-J", gen.path, "--output-text-symbols", symbols.path, "-F", apk.path]
if (packages) cmd += ["--extra-packages", packages.join(":")]
new File(target, "aapt-command.txt").text = cmd.join(" \\\n  ") + "\n"
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def output = proc.inputStream.text
int rc = proc.waitFor()
if (output.trim()) log.info("aapt: " + output.trim())
if (rc != 0) throw new IllegalStateException("aapt failed with exit code ${rc}")
project.addCompileSourceRoot(gen.path)
// stand-ins for the SDKs that no registry serves (see README)
project.addCompileSourceRoot(new File(basedir, "stubs").path)

// --- Robolectric build-system API properties ---
File props = new File(target, "test-classes/com/android/tools/test_config.properties")
props.parentFile.mkdirs()
props.text = """android_merged_manifest=${new File(basedir, "src/main/AndroidManifest.xml").path}
android_resource_apk=${apk.path}
android_custom_package=com.zenterix.bullsadventure
"""
