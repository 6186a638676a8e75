#!/usr/bin/env python3
"""Android glue for a plain Maven build (no Gradle, no Android SDK).

pom.xml runs it (exec-maven-plugin, phase initialize) after maven-dependency-plugin
copied the AARs:
  target/android/aar-main/*.aar   AARs of scope compile+runtime
  target/android/aar-all/*.aar    AARs of every scope (test-only = all - main)
It
  1. unpacks classes.jar (+ libs/*.jar) of every main AAR into target/classes and of
     every test-only AAR into target/test-classes, so Maven's class paths see them;
  2. unpacks each main AAR's res/ and rewrites what aapt v1 and the API 29 framework
     cannot take (resources made by aapt2 for a newer compileSdk);
  3. runs Debian's aapt (v10) against Debian's framework-res.apk (API 29):
     R.java for the app package, R.txt, and a resource apk;
     then writes an R class for every library package whose R.txt names symbols,
     holding just those symbols with the app's values (what AGP does);
  4. writes com/android/tools/test_config.properties, which Robolectric reads.
Needs: python3, aapt, android-framework-res (apt-get install aapt android-framework-res).
"""
import argparse
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

MAX_API = 29   # Debian's framework-res.apk is Android 10

ID_SHORT = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
ANDROID_ATTR_WITH_FORMAT = re.compile(r'<attr\s+[^>]*?name="(android:[^"]+)"[^>]*?/>')
VERSION_QUAL = re.compile(r'-v(\d+)$')
MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_]+)')
STYLEABLE_ANDROID_ATTR = re.compile(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>')
STYLE_ANDROID_ITEM = re.compile(r'<item\s+name="android:([A-Za-z0-9_]+)"\s*>.*?</item>', re.S)
ITEM_WITH_ANDROID_REF = re.compile(r'<item\s+name="[^"]+"\s*>\s*[@?]android:[^<]*</item>')
ANDROID_REF = re.compile(r'[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)')
XML_ANDROID_ATTR = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%p?)\s*</dimen>')


def log(msg):
    print('[android_res] ' + msg, flush=True)


def unpack_jar_bytes(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for info in jar.infolist():
            name = info.filename
            if info.is_dir() or name == 'META-INF/MANIFEST.MF' or name.endswith('module-info.class') \
                    or name.startswith('META-INF/versions/') or name.endswith(('.SF', '.RSA', '.DSA')):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with jar.open(info) as src, open(out, 'wb') as dst:
                shutil.copyfileobj(src, dst)


def warn_duplicate_classes(aars, jars):
    """Maven keeps one version per artifact name, not per AndroidX family (Gradle's constraints do that):
    an old -ktx jar next to a new base artifact gives NoSuchMethodError at run time. Say so early."""
    owner = {}
    dups = {}
    def add(name, who):
        if name.endswith('.class') and not name.startswith('META-INF/') and 'module-info' not in name:
            if name in owner and owner[name] != who:
                dups.setdefault((owner[name], who), []).append(name)
            else:
                owner[name] = who
    for j in jars:
        if os.path.isfile(j):
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    add(n, os.path.basename(j))
    for a in aars:
        with zipfile.ZipFile(a) as z:
            if 'classes.jar' in z.namelist():
                with zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as c:
                    for n in c.namelist():
                        add(n, os.path.basename(a))
    for (a, b), names in sorted(dups.items()):
        log('WARNING: %d classes both in %s and %s, e.g. %s' % (len(names), a, b, names[0]))


def manifest_package(text):
    m = re.search(r'<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"', text, re.S)
    return m.group(1) if m else None


def framework_public(aapt, framework, cache):
    """'type/name' of every public resource of framework-res.apk."""
    if os.path.isfile(cache) and os.path.getmtime(cache) >= os.path.getmtime(framework):
        return set(open(cache).read().split())
    out = subprocess.run([aapt, 'dump', 'resources', framework], stdout=subprocess.PIPE,
                         stderr=subprocess.DEVNULL, text=True).stdout
    names = set(re.findall(r'spec resource 0x01[0-9a-f]{6} android:([a-z]+/[A-Za-z0-9_.]+): flags=0x40000000', out))
    with open(cache, 'w') as c:
        c.write('\n'.join(sorted(names)))
    return names


def sanitize_res_dir(res_dir, public, compat_attrs):
    """Rewrite an AAR's res/ (made by aapt2, maybe for a newer compileSdk) for aapt v1 + API 29."""
    # folders for API levels the framework does not have (values-v31, color-v31, ...)
    for d in os.listdir(res_dir):
        m = VERSION_QUAL.search(d)
        if m and int(m.group(1)) > MAX_API:
            shutil.rmtree(os.path.join(res_dir, d))
    files = []
    for root, _, fs in os.walk(res_dir):
        files += [os.path.join(root, f) for f in fs if f.endswith('.xml')]
    texts = {f: open(f, encoding='utf-8').read() for f in files}
    # <macro> (aapt2 only): inline them
    macros = {}
    for f, t in texts.items():
        if os.path.basename(os.path.dirname(f)).startswith('values') and '<macro' in t:
            macros.update((k, v.strip()) for k, v in MACRO_DEF.findall(t))
            texts[f] = MACRO_DEF.sub('', t)
    for _ in range(5):
        for k, v in macros.items():
            macros[k] = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), v)

    def known(m):
        return ((m.group(1) or 'attr') + '/' + m.group(2)) in public

    def styleable_attr(m):
        if 'attr/' + m.group(1) in public:
            return m.group(0)
        compat_attrs.add(m.group(1))           # e.g. android:lStar (API 31) in core's ColorStateListItem
        return '<attr name="compat_android_%s"/>' % m.group(1)

    for f, t in texts.items():
        orig = t
        if macros:
            t = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), t)
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            t = ID_SHORT.sub(r'<item type="id" name="\1"/>', t)                       # <id name=x/>
            t = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            t = ANDROID_ATTR_WITH_FORMAT.sub(r'<attr name="\1"/>', t)                 # format on android: attr
            t = STYLEABLE_ANDROID_ATTR.sub(styleable_attr, t)
            t = STYLE_ANDROID_ITEM.sub(lambda m: m.group(0) if 'attr/' + m.group(1) in public else '', t)
            t = ITEM_WITH_ANDROID_REF.sub(lambda m: m.group(0) if known(ANDROID_REF.search(m.group(0))) else '', t)
        else:
            t = t.replace('"@id/', '"@+id/')                                           # forward references
            t = XML_ANDROID_ATTR.sub(lambda m: m.group(0) if 'attr/' + m.group(1) in public else '', t)
        if t != open(f, encoding='utf-8').read() or t != orig:
            with open(f, 'w', encoding='utf-8') as o:
                o.write(t)


def select_sources(src, excluded, out):
    """Copies the sources not named in the kept-out list (one path a line, # comments) to out."""
    skip = set()
    if os.path.isfile(excluded):
        skip = {l.split('#')[0].strip() for l in open(excluded, encoding='utf-8')} - {''}
    if os.path.isdir(out):
        shutil.rmtree(out)
    root = os.path.dirname(os.path.abspath(excluded))
    n = 0
    for d, _, fs in os.walk(src):
        for f in fs:
            path = os.path.join(d, f)
            if os.path.relpath(path, root) in skip:
                continue
            dest = os.path.join(out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)
            n += 1
    log('%d sources selected, %d kept out (%s)' % (n, len(skip), os.path.basename(excluded)))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--basedir', required=True)
    ap.add_argument('--target', required=True)
    ap.add_argument('--aapt', default='aapt')
    ap.add_argument('--framework', default='/usr/share/android-framework-res/framework-res.apk')
    ap.add_argument('--manifest', default='src/main/AndroidManifest.xml')
    ap.add_argument('--res', default='src/main/res')
    ap.add_argument('--assets', default='src/main/assets')
    ap.add_argument('--classpath', default='', help='compile class path (jars), to warn about classes found twice')
    ap.add_argument('--sources', default='src/main/java')
    ap.add_argument('--excluded', default='build-excluded.txt', help='first-commit sources kept out of the build')
    ap.add_argument('--extra-packages', default='com.oblevel.browser:com.kwad.sdk:com.my.adpoymer:mozilla.components.support.ktx:mozilla.components.feature.contextmenu:mozilla.components.browser.toolbar:androidx.media',
                    help='further R packages the code imports, with the app\'s ids')
    args = ap.parse_args()

    base = os.path.abspath(args.basedir)
    target = os.path.abspath(args.target)
    andr = os.path.join(target, 'android')
    main_dir, all_dir = os.path.join(andr, 'aar-main'), os.path.join(andr, 'aar-all')
    classes, test_classes = os.path.join(target, 'classes'), os.path.join(target, 'test-classes')
    gen = os.path.join(target, 'generated-sources', 'r')
    res_root = os.path.join(andr, 'aar-res')
    manifest = os.path.join(base, args.manifest)
    app_res, assets = os.path.join(base, args.res), os.path.join(base, args.assets)
    apk = os.path.join(andr, 'resources.ap_')

    select_sources(os.path.join(base, args.sources), os.path.join(base, args.excluded),
                   os.path.join(target, 'selected-sources'))
    if shutil.which(args.aapt) is None or not os.path.isfile(args.framework):
        # Debian's packages; as root (CI, a fresh developer machine) install them, else say how
        if os.geteuid() == 0 and shutil.which('apt-get') and os.environ.get('ANDROID_RES_NO_APT') is None:
            log('installing Debian packages aapt android-framework-res')
            quiet = dict(os.environ, DEBIAN_FRONTEND='noninteractive')
            subprocess.run(['apt-get', 'update', '-qq'], env=quiet, stdout=subprocess.DEVNULL)
            subprocess.run(['apt-get', 'install', '-y', '-qq', 'aapt', 'android-framework-res'],
                           env=quiet, stdout=subprocess.DEVNULL)
        if shutil.which(args.aapt) is None or not os.path.isfile(args.framework):
            sys.exit('[android_res] needs aapt and %s: apt-get install aapt android-framework-res' % args.framework)

    main_aars = sorted(f for f in os.listdir(main_dir) if f.endswith('.aar')) if os.path.isdir(main_dir) else []
    all_aars = sorted(f for f in os.listdir(all_dir) if f.endswith('.aar')) if os.path.isdir(all_dir) else []
    test_aars = [f for f in all_aars if f not in set(main_aars)]

    # ---- 1+2: classes and res of the AARs, redone only when the set of AARs changed
    stamp_text = '\n'.join('%s %s %d' % (kind, f, os.path.getsize(os.path.join(d, f)))
                           for kind, d, fs in (('main', main_dir, main_aars), ('test', all_dir, test_aars))
                           for f in fs) + '\nscript %d\nclasspath %s\n' % (os.path.getsize(os.path.abspath(__file__)), args.classpath)
    stamp = os.path.join(andr, 'aars.stamp')
    unchanged = os.path.isfile(stamp) and open(stamp).read() == stamp_text
    if not unchanged:
        # stale classes of an AAR that is gone must not stay on the class path;
        # kotlinc/javac fill target/classes again later in this same build
        for d in (classes, test_classes, res_root):
            if os.path.isdir(d):
                shutil.rmtree(d)
    libs = []  # (name, res_dir or None, package or None, R.txt text)
    for kind, d, fs in (('main', main_dir, main_aars), ('test', all_dir, test_aars)):
        dest = classes if kind == 'main' else test_classes
        for f in fs:
            name = f[:-4]
            with zipfile.ZipFile(os.path.join(d, f)) as aar:
                names = aar.namelist()
                if not unchanged:
                    for n in names:
                        if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                            unpack_jar_bytes(aar.read(n), dest)
                if kind != 'main':
                    continue
                pkg = manifest_package(aar.read('AndroidManifest.xml').decode('utf-8', 'replace')) \
                    if 'AndroidManifest.xml' in names else None
                rtxt = aar.read('R.txt').decode('utf-8', 'replace') if 'R.txt' in names else ''
                res_entries = [n for n in names if n.startswith('res/') and not n.endswith('/')]
                res_dir = os.path.join(res_root, name, 'res') if res_entries else None
                if res_entries and not unchanged:
                    for n in res_entries:
                        out = os.path.join(res_root, name, n)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as o:
                            o.write(aar.read(n))
                libs.append((name, res_dir, pkg, rtxt))

    os.makedirs(andr, exist_ok=True)
    if not unchanged:
        warn_duplicate_classes([os.path.join(main_dir, f) for f in main_aars],
                               [j for j in args.classpath.split(os.pathsep) if j.endswith('.jar')])
    public = framework_public(args.aapt, args.framework, os.path.join(andr, 'framework-public.txt'))
    compat_file = os.path.join(andr, 'compat-attrs.txt')
    compat_attrs = set()
    if not unchanged:
        for name, res_dir, pkg, rtxt in libs:
            if res_dir and os.path.isdir(res_dir):
                sanitize_res_dir(res_dir, public, compat_attrs)
        with open(compat_file, 'w') as c:
            c.write('\n'.join(sorted(compat_attrs)))
    elif os.path.isfile(compat_file):
        compat_attrs = set(open(compat_file).read().split())
    with open(stamp, 'w') as s:
        s.write(stamp_text)
    log('%d main AARs -> %s, %d test AARs -> %s%s' % (len(main_aars), classes, len(test_aars), test_classes,
                                                      ' (unchanged, not unpacked again)' if unchanged else ''))
    compat_res = os.path.join(andr, 'compat-res', 'res')
    if compat_attrs:
        os.makedirs(os.path.join(compat_res, 'values'), exist_ok=True)
        with open(os.path.join(compat_res, 'values', 'compat_attrs.xml'), 'w') as c:
            c.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for a in sorted(compat_attrs):
                c.write('    <!-- stands in for android:%s, newer than API %d -->\n' % (a, MAX_API))
                c.write('    <attr name="compat_android_%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' % a)
            c.write('</resources>\n')
        log('framework attrs newer than API %d, given stand-ins: %s' % (MAX_API, ' '.join(sorted(compat_attrs))))

    # ---- 3: aapt
    app_pkg = manifest_package(open(manifest, encoding='utf-8').read())
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    cmd = [args.aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', args.extra_packages,
           '-M', manifest, '-I', args.framework, '-J', gen, '-F', apk, '--output-text-symbols', andr]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]          # first -S wins over the library ones
    cmd += [x for name, res_dir, pkg, rtxt in libs if res_dir and os.path.isdir(res_dir) for x in ('-S', res_dir)]
    if compat_attrs:
        cmd += ['-S', compat_res]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    with open(os.path.join(andr, 'aapt-command.txt'), 'w') as c:
        c.write(' '.join(cmd) + '\n')
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    for line in [l for l in r.stdout.splitlines() if l.strip()][:200]:
        print('[aapt] ' + line)
    if r.returncode != 0:
        sys.exit('[android_res] aapt failed (exit %d); command in %s' % (r.returncode, os.path.join(andr, 'aapt-command.txt')))

    # ---- 3b: library R classes: the symbols of each library's R.txt, with the app's values
    app_values = {}
    for line in open(os.path.join(andr, 'R.txt'), encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            app_values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    by_pkg = {}
    for name, res_dir, pkg, rtxt in libs:
        if pkg and pkg != app_pkg:
            for line in rtxt.splitlines():
                parts = line.split(' ', 3)
                if len(parts) == 4:
                    by_pkg.setdefault(pkg, set()).add((parts[1], parts[2]))
    for pkg, syms in sorted(by_pkg.items()):
        types = {}
        for typ, nm in syms:
            if (typ, nm) not in app_values and typ == 'styleable':
                m = re.match(r'(.+)_android_([A-Za-z0-9_]+)$', nm)   # index of a stand-in attr
                if m and m.group(2) in compat_attrs:
                    alias = (typ, '%s_compat_android_%s' % m.groups())
                    if alias in app_values:
                        app_values[(typ, nm)] = app_values[alias]
            if (typ, nm) in app_values:
                types.setdefault(typ, []).append(nm)
        lines = ['/* Generated by tools/android_res.py: symbols of the library R.txt, values of the app. */',
                 'package %s;' % pkg, '', 'public final class R {', '  private R() {}']
        for typ in sorted(types):
            lines.append('  public static final class %s {' % typ)
            lines.append('    private %s() {}' % typ)
            for nm in sorted(types[typ]):
                jtype, val = app_values[(typ, nm)]
                lines.append('    public static final %s %s = %s;' % ('int[]' if jtype == 'int[]' else 'int', nm, val))
            lines.append('  }')
        lines.append('}')
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as out:
            out.write('\n'.join(lines) + '\n')
    log('R.java for %s and %d library packages in %s; resource apk %s' % (app_pkg, len(by_pkg), gen, apk))

    # ---- 4: what AGP writes for unitTests.includeAndroidResources; Robolectric reads it
    props_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(props_dir, exist_ok=True)

    def p(v):
        return v.replace('\\', '\\\\').replace(':', '\\:')
    with open(os.path.join(props_dir, 'test_config.properties'), 'w') as t:
        t.write('android_merged_manifest=%s\n' % p(manifest))
        t.write('android_resource_apk=%s\n' % p(apk))
        if os.path.isdir(assets):
            t.write('android_merged_assets=%s\n' % p(assets))
        t.write('android_custom_package=%s\n' % app_pkg)


if __name__ == '__main__':
    main()
