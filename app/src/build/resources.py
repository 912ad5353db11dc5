#!/usr/bin/env python3
"""The aapt step of the build (Debian's aapt v1 links against the API 29 framework-res.apk).
usage: resources.py <libs aar-res dir> <src/main dir> <build dir>
 - the AARs' res/ folders, made digestible by fixres.py (once per libs build);
 - aapt: <build>/resources.ap_ from AndroidManifest.xml, res/, assets/ and the AARs' res/, with the R classes of
   the app package and of com.adobe.spectrum (whose widgets live in this res tree);
 - the R classes of the library packages, each with only the symbols of its AAR's R.txt (values from the app's);
 - com/android/tools/test_config.properties, with which Robolectric loads resources.ap_ in binary mode.
aapt runs only when an input is newer than resources.ap_."""
import os, re, subprocess, sys

aar_res, main, out = (os.path.abspath(a) for a in sys.argv[1:4])
here = os.path.dirname(os.path.abspath(__file__))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.adobe.spectrum"]
fixed, gen, ap = os.path.join(out, "aar-res-fixed"), os.path.join(out, "generated-sources", "r"), os.path.join(out, "resources.ap_")
manifest, res, assets = (os.path.join(main, n) for n in ("AndroidManifest.xml", "res", "assets"))


def newest(*paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        for dp, dns, fns in os.walk(p):
            t = max([t, os.path.getmtime(dp)] + [os.path.getmtime(os.path.join(dp, f)) for f in fns])
    return t


def mtime(p):
    return os.path.getmtime(p) if os.path.exists(p) else 0


stamp = os.path.join(fixed, ".stamp")
if mtime(stamp) < newest(aar_res, os.path.join(here, "fixres.py")):
    subprocess.check_call([sys.executable, os.path.join(here, "fixres.py"), aar_res, fixed])
    open(stamp, "w").close()

libs = []  # (package, R.txt of the AAR)
for name in sorted(os.listdir(fixed)):
    m = os.path.join(fixed, name, "AndroidManifest.xml")
    if os.path.isdir(os.path.join(fixed, name, "res")) and os.path.isfile(m):
        pkg = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read()).group(1)
        libs.append((name, pkg, os.path.join(aar_res, name, "R.txt")))

if mtime(ap) < newest(manifest, res, assets, stamp, __file__):
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", res]
    for name, _, _ in libs:
        cmd += ["-S", os.path.join(fixed, name, "res")]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(APP_PACKAGES), "-J", gen, "-F", ap + ".tmp",
            "--output-text-symbols", out]
    subprocess.check_call(cmd)

    # one value per symbol, from the app's R.txt
    values = {}
    for line in open(os.path.join(out, "R.txt"), encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)
    done = {"com.adobe.connect.android.mobile", "androidx.core.compat.stub"} | set(APP_PACKAGES)
    for _, pkg, rtxt in libs:
        if pkg in done or not os.path.isfile(rtxt):
            continue
        done.add(pkg)
        types = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) < 3 or (parts[1], parts[2]) not in values:
                continue
            kind, value = values[(parts[1], parts[2])]
            types.setdefault(parts[1], []).append(f"        public static {kind} {parts[2]} = {value};")
        body = "".join(f"    public static final class {t} {{\n" + "\n".join(fields) + "\n    }\n" for t, fields in sorted(types.items()))
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")
    os.replace(ap + ".tmp", ap)

config = os.path.join(out, "generated-test-resources", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_merged_assets={assets}\nandroid_resource_apk={ap}\n"
            "android_custom_package=com.adobe.connect.android.mobile\n")
