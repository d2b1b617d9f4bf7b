#!/usr/bin/env python3
"""Maven's generate-sources step for the Android parts that Maven has no plug-in for.

Unzips each AAR that copy-dependencies put in target/aar (classes into target/classes, res/ into
target/aar-res), runs Debian's aapt v1 over the app's res and every library's res, writes the app's
R and each library's R (only the names in that library's R.txt, with the app's values), and the
test_config.properties through which Robolectric finds the manifest and the resource apk.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
aar_dir = os.path.join(target, 'aar')
res_root = os.path.join(target, 'aar-res')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
symbols = os.path.join(target, 'r-symbols')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
framework = '/usr/share/android-framework-res/framework-res.apk'

libraries = []  # (package, R.txt path, res dir or None)
stamp = os.path.join(res_root, '.unzipped')
fresh = not os.path.exists(stamp) or any(
    os.path.getmtime(os.path.join(aar_dir, a)) > os.path.getmtime(stamp) for a in os.listdir(aar_dir))
if fresh:
    shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def fix_values(text):
    # aapt v1 takes ids declared in values only as items, and no format on android: attributes
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    return re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)


ids = set()
for name in sorted(os.listdir(aar_dir)):
    if not name.endswith('.aar'):
        continue
    out = os.path.join(res_root, name[:-4])
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        if fresh:
            aar.extractall(out)
            for jar in ['classes.jar'] + [n for n in aar.namelist() if n.startswith('libs/') and n.endswith('.jar')]:
                path = os.path.join(out, jar)
                if os.path.exists(path):
                    with zipfile.ZipFile(path) as j:
                        j.extractall(classes, [n for n in j.namelist() if not n.startswith('META-INF/')])
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        for folder, _, files in os.walk(res):
            for f in files:
                path = os.path.join(folder, f)
                if not f.endswith('.xml'):
                    continue
                text = open(path, encoding='utf-8').read()
                ids.update(re.findall(r'@\+?id/([A-Za-z0-9_]+)', text))
                if fresh and os.path.basename(folder).startswith('values'):
                    fixed = fix_values(text)
                    if fixed != text:
                        open(path, 'w', encoding='utf-8').write(fixed)
    else:
        res = None
    rtxt = os.path.join(out, 'R.txt')
    libraries.append((package, rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None, res))
if fresh:
    open(stamp, 'w').close()

# material's layouts name ids before they are declared: declare every library id once
id_res = os.path.join(res_root, '.ids', 'values')
os.makedirs(id_res, exist_ok=True)
with open(os.path.join(id_res, 'ids.xml'), 'w') as f:
    f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(symbols, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(base, 'src', 'main', 'res')]
for _, _, res in libraries:
    if res:
        command += ['-S', res]
command += ['-S', os.path.dirname(id_res), '-I', framework, '-J', gen, '--custom-package', 'com.mb.mbgames',
            '--output-text-symbols', symbols, '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(command, check=True)

values = {}
for line in open(os.path.join(symbols, 'R.txt')):
    kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
    values[(rtype, name)] = (kind, value)

packages = {}  # several AARs may share a package
for package, rtxt, _ in libraries:
    if not rtxt or package == 'com.mb.mbgames':
        continue
    types = packages.setdefault(package, {})
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], set()).add(parts[2])
for package, types in packages.items():
    body = []
    for rtype in sorted(types):
        body.append('    public static final class %s {' % rtype)
        for name in sorted(types[rtype]):
            kind, value = values[(rtype, name)]
            if kind == 'int[]':
                value = 'new int[] ' + value
            body.append('        public static %s %s = %s;' % (kind, name, value))
        body.append('    }')
    folder = os.path.join(gen, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n%s\n}\n' % (package, '\n'.join(body)))

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mb.mbgames\n'
            % (manifest, os.path.join(target, 'resources.ap_')))
