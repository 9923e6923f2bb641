#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Each AAR that maven-dependency-plugin copied to target/aar-files is unpacked under target/aar/<artifact>/; rewrite <id name=".."/> value
   entries into the <item type="id"/> form Debian's aapt reads, and unzip its classes.jar and libs/*.jar into
   target/classes so javac and surefire see them.
2. One aapt call makes R for the app and for every AAR package with resources, and target/resources.ap_.
3. com/android/tools/test_config.properties tells Robolectric where the resources and manifest are.
"""
import glob, os, re, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
classes = os.path.join(target, 'classes')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
framework = '/usr/share/android-framework-res/framework-res.apk'
os.makedirs(classes, exist_ok=True)

for path in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
    out = os.path.join(target, 'aar', os.path.basename(path)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(path) as z:
            z.extractall(out)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*'))):
    for values in glob.glob(os.path.join(aar, 'res', 'values*', '*.xml')):
        with open(values, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            with open(values, 'w', encoding='utf-8') as f:
                f.write(fixed)
    for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    res = os.path.join(aar, 'res')
    if os.path.isdir(res) and os.listdir(res):
        with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        res_dirs.append(res)

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-S', os.path.join(base, 'src/main/res')]
for res in res_dirs:
    cmd += ['-S', res]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
if packages:
    cmd += ['--extra-packages', ':'.join(packages)]
if subprocess.run(cmd).returncode:
    sys.exit(1)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
            % (os.path.join(target, 'resources.ap_'), manifest, 'com.norrirel.xvideodownloaderxnxvideoplayer'))
