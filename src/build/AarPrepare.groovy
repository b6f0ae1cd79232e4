// Run by gmavenplus in the initialize phase (bindings: project, session, log).
// 1. Unpacks every resolved AAR into target/aars/<groupId>/<artifactId>-<version>/ and makes
//    its res/values readable by aapt v1 (sanitizeValues).
// 2. Replaces the AAR on the class path by its classes.jar (Maven leaves type "aar" off
//    every class path): compile-scope AARs reach javac and surefire, test-scope ones
//    (androidx.test:monitor, espresso-idling-resource from Robolectric) reach surefire only.
// 3. For the other AARs: collects res/ dirs (aapt -S, in dependency order; the app's res/
//    comes first in the pom and wins), the package + R.txt of each library for
//    LibraryR.groovy, and merges the components, permissions and <queries> of their
//    manifests into target/manifest/AndroidManifest.xml (aapt -M and Robolectric).
// 4. Sets the properties aapt.libResArgs / aapt.assetArgs used by the aapt execution.
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.handler.DefaultArtifactHandler

final String ANDROID_NS = 'http://schemas.android.com/apk/res/android'
final String TOOLS_NS = 'http://schemas.android.com/tools'
File target = new File(project.build.directory)
String appPackage = project.properties['app.package']

def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def parseXml = { File f -> dbf.newDocumentBuilder().parse(f) }

def unzip = { File zip, File dest ->
    File stamp = new File(dest, '.unpacked')
    if (stamp.isFile() && stamp.lastModified() >= zip.lastModified()) return false
    dest.deleteDir()
    dest.mkdirs()
    String root = dest.canonicalPath + File.separator
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(root)) throw new IllegalStateException("bad entry ${e.name} in $zip")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zf.getInputStream(e) }
        }
    }
    stamp.text = zip.path
    return true
}


def writeXml = { org.w3c.dom.Document doc, File f ->
    def tf = TransformerFactory.newInstance().newTransformer()
    tf.setOutputProperty(OutputKeys.ENCODING, 'UTF-8')
    f.withOutputStream { tf.transform(new DOMSource(doc), new StreamResult(it)) }
}

// aapt v1 cannot read some things that aapt2 accepts in library values/*.xml:
//  - <id name="x"/>                      -> rewritten to <item type="id" name="x"/>
//  - <attr name="android:alpha" format="float"/> inside <declare-styleable> (constraintlayout
//    2.x): aapt v1 takes it for a new definition of android:alpha -> format dropped
//  - the same <attr> twice in one <declare-styleable> -> deduplicated
def sanitizeValues = { File resDir ->
    resDir.eachDirMatch(~/values.*/) { File d ->
        d.eachFileMatch(~/.*\.xml/) { File f ->
            String text = f.getText('UTF-8')
            if (!text.contains('<id ') && !text.contains('<declare-styleable')) return
            def doc = parseXml(f)
            boolean changed = false
            def ids = doc.getElementsByTagName('id')
            for (int i = ids.length - 1; i >= 0; i--) {
                def e = ids.item(i)
                def item = doc.createElement('item')
                item.setAttribute('type', 'id')
                item.setAttribute('name', e.getAttribute('name'))
                e.parentNode.replaceChild(item, e)
                changed = true
            }
            def styleables = doc.getElementsByTagName('declare-styleable')
            for (int i = 0; i < styleables.length; i++) {
                def seen = [:]
                def kids = styleables.item(i).childNodes
                for (int k = kids.length - 1; k >= 0; k--) {
                    def a = kids.item(k)
                    if (!(a instanceof org.w3c.dom.Element) || a.tagName != 'attr') continue
                    String n = a.getAttribute('name')
                    if (n.startsWith('android:') && (a.hasAttribute('format') || a.hasChildNodes())) {
                        a.removeAttribute('format')
                        while (a.firstChild) a.removeChild(a.firstChild)
                        changed = true
                    }
                    if (seen.containsKey(n)) {
                        // keep the definition that carries a format/enum/flag, drop the other
                        def drop = (a.hasAttribute('format') || a.hasChildNodes()) ? seen[n] : a
                        if (drop.is(seen[n])) seen[n] = a
                        drop.parentNode.removeChild(drop)
                        changed = true
                    } else {
                        seen[n] = a
                    }
                }
            }
            if (changed) writeXml(doc, f)
        }
    }
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def resDirs = []
def libRTxt = [:]   // package -> R.txt of the library (names only; values come from aapt)
def libManifests = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.version}")
    if (unzip(a.file, dir) && new File(dir, 'res').isDirectory()) sanitizeValues(new File(dir, 'res'))
    File libs = new File(dir, 'libs')
    if (libs.isDirectory() && libs.list().length > 0)
        throw new IllegalStateException("${a}: libs/*.jar inside the AAR are not handled")
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    if (a.scope == 'test') return

    File res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    File manifest = new File(dir, 'AndroidManifest.xml')
    libManifests << manifest
    String pkg = parseXml(manifest).documentElement.getAttribute('package')
    File rTxt = new File(dir, 'R.txt')
    if (pkg && pkg != appPackage && rTxt.isFile() && rTxt.length() > 0) {
        libRTxt[pkg] = libRTxt.containsKey(pkg) ? libRTxt[pkg] + File.pathSeparator + rTxt.path : rTxt.path
    }
}

// aapt v1 resolves "@id/x" only if x already exists when the reference is compiled (aapt2
// also accepts a "@+id/x" further down the same file): declare every id used in any XML
// resource in a generated values file, linked as the last (lowest-priority) -S dir.
def idNames = new TreeSet<String>()
def idPattern = ~/"@\+?id\/([A-Za-z0-9_.]+)"/
([new File(project.basedir, 'src/main/res')] + resDirs).each { File r ->
    if (!r.isDirectory()) return
    r.eachDir { File d ->
        if (d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { File f -> (f.getText('UTF-8') =~ idPattern).each { idNames << it[1] } }
    }
}
File idsDir = new File(target, 'aapt-ids/res/values')
idsDir.mkdirs()
new File(idsDir, 'ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        idNames.collect { "    <item type=\"id\" name=\"$it\"/>\n" }.join('') + '</resources>\n', 'UTF-8')
resDirs << idsDir.parentFile

// --- manifest merge (only what Android's merger would add for these libraries) ---
def appDoc = parseXml(new File(project.basedir, 'src/main/AndroidManifest.xml'))
def appRoot = appDoc.documentElement
def child = { org.w3c.dom.Element parent, String tag ->
    def nl = parent.getElementsByTagName(tag)
    nl.length > 0 ? (org.w3c.dom.Element) nl.item(0) : null
}
def appApp = child(appRoot, 'application')
def elements = { org.w3c.dom.Node parent ->
    def nl = parent.childNodes
    (0..<nl.length).collect { nl.item(it) }.findAll { it instanceof org.w3c.dom.Element }
}
def names = { org.w3c.dom.Element parent ->
    def s = [] as Set
    for (n in elements(parent)) s << "${n.tagName}|${n.getAttributeNS(ANDROID_NS, 'name')}".toString()
    s
}
// drop tools:* attributes, substitute ${applicationId}
def walk
walk = { org.w3c.dom.Element e ->
    def attrs = e.attributes
    for (int i = attrs.length - 1; i >= 0; i--) {
        def at = attrs.item(i)
        if (at.namespaceURI == TOOLS_NS || (at.prefix == 'xmlns' && at.value == TOOLS_NS)) e.removeAttributeNode(at)
        else at.value = at.value.replace('${applicationId}', appPackage)
    }
    for (n in elements(e)) walk(n)
}
def cleaned = { org.w3c.dom.Element el -> (org.w3c.dom.Element) appDoc.importNode(el, true) }
libManifests.each { File mf ->
    def lib = parseXml(mf).documentElement
    def have = names(appRoot)
    for (n in elements(lib)) {
        if (n.tagName == 'uses-permission' && !have.contains("uses-permission|${n.getAttributeNS(ANDROID_NS, 'name')}".toString())) {
            appRoot.insertBefore(cleaned(n), appApp)
        } else if (n.tagName == 'queries') {
            def q = child(appRoot, 'queries') ?: appRoot.insertBefore(appDoc.createElement('queries'), appApp)
            for (c in elements(n)) q.appendChild(cleaned(c))
        } else if (n.tagName == 'application') {
            def haveApp = names(appApp)
            for (c in elements(n)) {
                if (!haveApp.contains("${c.tagName}|${c.getAttributeNS(ANDROID_NS, 'name')}".toString()))
                    appApp.appendChild(cleaned(c))
            }
        }
    }
}
walk(appRoot)
def strip
strip = { org.w3c.dom.Node n ->
    def nl = n.childNodes
    for (int i = nl.length - 1; i >= 0; i--) {
        def c = nl.item(i)
        if (c.nodeType == org.w3c.dom.Node.TEXT_NODE && !c.textContent.trim()) n.removeChild(c)
        else if (c instanceof org.w3c.dom.Element) strip(c)
    }
}
strip(appRoot)
File merged = new File(target, 'manifest/AndroidManifest.xml')
merged.parentFile.mkdirs()
def tf = TransformerFactory.newInstance().newTransformer()
tf.setOutputProperty(OutputKeys.INDENT, 'yes')
tf.setOutputProperty('{http://xml.apache.org/xslt}indent-amount', '4')
merged.withOutputStream { tf.transform(new DOMSource(appDoc), new StreamResult(it)) }

new File(target, 'generated-sources/r').mkdirs()
project.addCompileSourceRoot(new File(target, 'generated-sources/r').path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
File assets = new File(project.basedir, 'src/main/assets')
project.properties['aapt.assetArgs'] = assets.isDirectory() ? "-A \"${assets.path}\"".toString() : ''
project.properties['aapt.libResArgs'] = resDirs.collect { "-S \"${it.path}\"" }.join(' ')
new File(target, 'aars/library-r.properties').withWriter('UTF-8') { w ->
    def p = new Properties(); p.putAll(libRTxt); p.store(w, 'package -> R.txt files, read by LibraryR.groovy')
}
log.info("aar-prepare: ${resDirs.size()} res dirs for aapt, R classes for ${libRTxt.size()} library packages")
