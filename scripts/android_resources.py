#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): does what the Android Gradle plugin would do here.

- unpacks every AAR copied to target/aars (and the test AARs in target/test-aars) and puts its
  classes.jar and libs/*.jar into target/classes (target/test-classes for the test ones);
- copies each AAR's res into target/aar-res, converted so that Debian's aapt (v1) accepts it;
- links src/main/res with all of them into R.java for li.yapp.sdk and for every library package,
  and into the resource apk that Robolectric reads (target/resources.ap_);
- writes com/android/tools/test_config.properties for Robolectric.

Usage: android_resources.py FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(TOP, "target")
MANIFEST = os.path.join(TOP, "src", "main", "AndroidManifest.xml")
RES = os.path.join(TOP, "src", "main", "res")
ASSETS = os.path.join(TOP, "src", "main", "assets")


def framework_attrs(framework):
    out = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


def unpack_jars(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                data = z.read(name)
                tmp = os.path.join(TARGET, "tmp.jar")
                with open(tmp, "wb") as f:
                    f.write(data)
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or entry.startswith("META-INF/versions/"):
                            continue
                        if entry.endswith(".SF") or entry.endswith(".RSA") or entry.endswith(".DSA"):
                            continue
                        path = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as out:
                            out.write(jar.read(entry))
                os.remove(tmp)


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
TOP_ID = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ID_WITH_BODY = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\s+([^>]*?)(/>|>(.*?)</attr>)', re.S)
ATTR_NAME = re.compile(r'name="([^"]+)"')
PERCENT_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)\s*</dimen>')
LOCAL_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction"


def convert_values(text, attrs, defined, owner):
    """defined: attr name -> library that gave it a format first; a later library's own
    definition of the same attr is dropped (a reference inside a styleable), so formats never clash."""
    text = MACRO.sub("", text)
    text = TOP_ID.sub(r'<item type="id" name="\1"/>', text)
    text = ID_WITH_BODY.sub(r'<item type="id" name="\1"/>', text)
    text = PERCENT_DIMEN.sub(r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def local(a, top):
        name = ATTR_NAME.search(a.group(1)).group(1)
        if "format=" not in a.group(1) and not (a.group(3) or "").strip():
            return a.group(0)
        if defined.setdefault(name, owner) != owner:
            return "" if top else '<attr name="%s"/>' % name
        return a.group(0)

    def styleable(m):
        seen = set()

        def attr(a):
            name = ATTR_NAME.search(a.group(1)).group(1)
            if not name.startswith("android:"):
                return local(a, False)
            name = name[len("android:"):]
            if name in seen:
                return ""
            seen.add(name)
            if name not in attrs:
                return '<attr name="android_%s" format="%s"/>' % (name, LOCAL_FORMAT)
            return '<attr name="android:%s"/>' % name

        return m.group(1) + ATTR.sub(attr, m.group(2)) + m.group(3)

    def top(a):
        if ATTR_NAME.search(a.group(1)).group(1).startswith("android:"):
            return a.group(0)
        return local(a, True)

    out, last = [], 0
    for m in STYLEABLE.finditer(text):
        out.append(ATTR.sub(top, text[last:m.start()]))
        out.append(styleable(m))
        last = m.end()
    out.append(ATTR.sub(top, text[last:]))
    return "".join(out)


def convert_res(src, dest, attrs, defined):
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(src, folder)):
                with open(os.path.join(src, folder, name), encoding="utf-8") as f:
                    for m in MACRO.finditer(f.read()):
                        macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        v = re.search(r"-v(\d+)(-|$)", folder)
        if v and int(v.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            for key, value in macros.items():
                text = text.replace("@macro/" + key, value)
            if folder.startswith("values"):
                text = convert_values(text, attrs, defined, dest)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def parse_r(path):
    """aapt's R.java as [(type, name, 'int'|'int[]', value text)], comments left out."""
    entries, kind = [], None
    with open(path, encoding="utf-8") as f:
        text = re.sub(r"/\*.*?\*/", "", f.read(), flags=re.S)
    for m in re.finditer(r"public static final class (\w+) \{|public static final int(\[\])? (\w+)\s*=\s*([^;]+);", text):
        if m.group(1):
            kind = m.group(1)
        else:
            entries.append((kind, m.group(3), "int[]" if m.group(2) else "int", " ".join(m.group(4).split())))
    return entries


def render_r(package, entries):
    out = ["package %s;\n\npublic final class R {" % package]
    for kind in dict.fromkeys(e[0] for e in entries):
        out.append("    public static final class %s {" % kind)
        for k, name, typ, value in entries:
            if k == kind:
                out.append("        public static final %s %s = %s;" % (typ, name, value))
        out.append("    }")
    out.append("}\n")
    return "\n".join(out)


def write_r_classes(gen, packages):
    """One R for li.yapp.sdk with every resource; each library's R holds only the names its
    AAR's R.txt lists (values from the linked whole), as the Android build would give it."""
    app_r = os.path.join(gen, "li", "yapp", "sdk", "R.java")
    entries = parse_r(app_r)
    with open(app_r, "w", encoding="utf-8") as f:
        f.write(render_r("li.yapp.sdk", entries))
    for package, names in packages.items():
        chosen = entries if names is None else [e for e in entries if (e[0], e[1]) in names]
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write(render_r(package, chosen))


def package_of(manifest_text):
    m = re.search(r'package="([^"]+)"', manifest_text)
    return m.group(1) if m else None


def main():
    framework = sys.argv[1]
    attrs = framework_attrs(framework)
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    unpacked = os.path.join(TARGET, "aar-res")
    stamp = os.path.join(TARGET, "aar-res.done")
    aars = sorted(os.listdir(os.path.join(TARGET, "aars")))
    packages, res_dirs, defined = {}, [], {}
    fresh = not os.path.exists(stamp)
    if fresh:
        shutil.rmtree(unpacked, ignore_errors=True)
    for aar in aars:
        path = os.path.join(TARGET, "aars", aar)
        name = aar[:-4]
        with zipfile.ZipFile(path) as z:
            names = z.namelist()
            if "AndroidManifest.xml" in names:
                pkg = package_of(z.read("AndroidManifest.xml").decode("utf-8"))
                if pkg and pkg != "li.yapp.sdk":
                    if "R.txt" in names:
                        listed = {tuple(line.split()[1:3]) for line in z.read("R.txt").decode("utf-8").splitlines() if line.strip()}
                        known = packages.get(pkg) or set()
                        packages[pkg] = known | listed
                    else:
                        packages.setdefault(pkg, None)
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
            if fresh:
                unpack_jars(path, classes)
                if has_res:
                    raw = os.path.join(unpacked, "raw", name)
                    for n in names:
                        if n.startswith("res/") and not n.endswith("/"):
                            z.extract(n, raw)
                    convert_res(os.path.join(raw, "res"), os.path.join(unpacked, name), attrs, defined)
        if has_res:
            res_dirs.append(os.path.join(unpacked, name))
    test_aars = os.path.join(TARGET, "test-aars")
    if fresh and os.path.isdir(test_aars):
        for aar in os.listdir(test_aars):
            unpack_jars(os.path.join(test_aars, aar), test_classes)
    if fresh:
        open(stamp, "w").close()

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-J", gen, "-M", MANIFEST, "-I", framework, "-F", apk, "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit(r.returncode)
    write_r_classes(gen, packages)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % ASSETS)
        f.write("android_custom_package=li.yapp.sdk\n")


if __name__ == "__main__":
    main()
