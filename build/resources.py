#!/usr/bin/env python3
"""Compiles src/main/res with Debian's aapt so that every resource gets the id that R.java gives it.

R.java is the app's R: this step writes values/public.xml (one <public> a resource present) and an id
item for each R.id into a copy of the resources, packages them into <target>/bridevia.ap_ and tells
Robolectric where the package and the manifest are (com/android/tools/test_config.properties).
It also takes classes.jar out of androidx.test:monitor's AAR, which Maven puts on no class path.
"""
import os, re, shutil, subprocess, sys, zipfile
from xml.etree import ElementTree

TARGET = sys.argv[1] if len(sys.argv) > 1 else "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "attr": "attr", "string-array": "array", "array": "array"}


def r_ids():
    ids, kind = {}, None
    for line in open("src/main/java/com/bridevia/R.java", encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-f]+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def present(res):
    found = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            if kind != "values":
                found.add((kind, name.split(".")[0], name.split(".")[0]))
                continue
            for el in ElementTree.parse(os.path.join(res, folder, name)).getroot():
                if el.tag == "declare-styleable":
                    found.update(("attr", a.get("name"), a.get("name")) for a in el if a.tag == "attr")
                elif el.tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[el.tag], el.get("name").replace(".", "_"), el.get("name")))
    return found


def main():
    res = os.path.join(TARGET, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree("src/main/res", res)
    ids = r_ids()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    lines += ['    <item type="id" name="%s"/>' % name for kind, name in sorted(ids) if kind == "id"]
    publics = {(kind, name, real) for kind, name, real in present(res)} | \
              {("id", name, name) for kind, name in ids if kind == "id"}
    for kind, name, real in sorted(publics):
        if (kind, name) in ids:
            lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, real, ids[(kind, name)]))
    lines.append("</resources>")
    with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write("\n".join(lines) + "\n")
    apk = os.path.abspath(os.path.join(TARGET, "bridevia.ap_"))
    subprocess.run(["aapt", "package", "-f", "-M", MANIFEST, "-S", res, "-A", "src/main/assets", "-I", FRAMEWORK, "-F", apk],
                   check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as out:
        out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.bridevia\n"
                  % (apk, MANIFEST))
    with zipfile.ZipFile(os.path.join(TARGET, "monitor", "monitor.aar")) as aar:
        aar.extract("classes.jar", os.path.join(TARGET, "monitor"))


main()
