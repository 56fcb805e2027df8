#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path and has no Android resource step, so this script:
1. unpacks each AAR that maven-dependency-plugin listed in target/aars-*.txt and extracts its
   classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes);
2. rewrites the AARs' res folders into a form that Debian's aapt v1 accepts;
3. runs aapt to make target/resources.ap_ and the libraries' R.java files (the app's own
   checked-in R.java stays the one compiled);
4. writes Robolectric's com/android/tools/test_config.properties.
Usage: android_build.py FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")


def aar_list(name):
    with open(os.path.join(TARGET, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith("/") or entry.upper() == "META-INF/MANIFEST.MF":
                continue
            if entry.startswith("META-INF/") and not entry.endswith((".kotlin_module", ".version")) \
                    and "/services/" not in entry:
                continue
            path = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(z.read(entry))


def api_level(folder):
    match = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(match.group(1)) if match else 0


def fix_values(text, macros):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"<id(\s+name=\"[^\"]*\"\s*)/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<id(\s+name=\"[^\"]*\"\s*)>\s*</id>", r'<item type="id"\1/>', text)
    text = re.sub(r"<dimen(\s+name=\"[^\"]*\")>([^<]*%)</dimen>",
                  r'<item type="dimen"\1 format="fraction">\2</item>', text)

    def styleable(match):
        body = re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                      lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), match.group(0))
        return body.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)
    return replace_macros(text, macros)


def replace_macros(text, macros):
    return re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)


def fix_res(src, dest):
    """Copies one AAR's res folder to dest in the form aapt v1 reads."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(src, folder)):
                with open(os.path.join(src, folder, name), encoding="utf-8") as f:
                    for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", f.read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            source, target = os.path.join(src, folder, name), os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(source, target)
                continue
            with open(source, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = fix_values(text, macros)
            else:
                text = replace_macros(text.replace('"@id/', '"@+id/'), macros)
            with open(target, "w", encoding="utf-8") as f:
                f.write(text)


def main():
    framework = sys.argv[1]
    main_aars = aar_list("aars-main.txt")
    classes, test_classes = os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes")
    res_dirs, packages = [], []
    for aar in aar_list("aars-all.txt"):
        unpacked = os.path.join(TARGET, "aars", os.path.basename(aar)[:-4])
        if not os.path.isdir(unpacked):
            with zipfile.ZipFile(aar) as z:
                z.extractall(unpacked + ".tmp")
            os.rename(unpacked + ".tmp", unpacked)
        dest = classes if aar in main_aars else test_classes
        jars = [os.path.join(unpacked, "classes.jar")]
        libs = os.path.join(unpacked, "libs")
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
        for jar in jars:
            if os.path.isfile(jar):
                extract_jar(jar, dest)
        if aar not in main_aars:
            continue
        res = os.path.join(unpacked, "res")
        if os.path.isdir(res) and os.listdir(res):
            fixed = unpacked + "-res"
            if not os.path.isdir(fixed):
                fix_res(res, fixed + ".tmp")
                os.rename(fixed + ".tmp", fixed)
            res_dirs.append(fixed)
        r_txt = os.path.join(unpacked, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(unpacked, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r"package=\"([^\"]+)\"", f.read()).group(1))

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
               "-M", MANIFEST, "-I", framework, "-F", apk, "-J", gen,
               "-S", os.path.join(ROOT, "src", "main", "res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["--extra-packages", ":".join(packages)]
    subprocess.run(command, check=True)
    os.remove(os.path.join(gen, "com", "valtevik", "android", "R.java"))

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\n"
                f"android_custom_package=com.valtevik.android\n")


if __name__ == "__main__":
    main()
