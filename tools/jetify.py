#!/usr/bin/env python3
"""What Gradle's Jetifier does, for the pre-AndroidX AARs this build uses (SmartRefreshLayout, uCrop, ARouter):
rewrites the android/support/... names they use to AndroidX names in classes.jar constant pools (Utf8 entries)
and in res XML. Usage: jetify.py EXPLODED_AAR_DIR..."""
import os, re, sys, zipfile, struct, io
MAP = {
 'android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
 'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
 'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
 'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
 'android/support/v4/view/animation/FastOutSlowInInterpolator': 'androidx/interpolator/view/animation/FastOutSlowInInterpolator',
 'android/support/v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
 'android/support/v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
 'android/support/v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
 'android/support/v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
 'android/support/v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
 'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
 'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
 'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
 'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
 'android/support/v7/widget/Toolbar': 'androidx/appcompat/widget/Toolbar',
 'android/support/v7/app/ActionBar': 'androidx/appcompat/app/ActionBar',
 'android/support/v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
 'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
 'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
}
NAME = re.compile(rb'android[/.]support[/.][A-Za-z0-9_/.$]+')
unmapped = set()
def map_name(m):
    s = m.group(0).decode(); dotted = '/' not in s
    n = s.replace('.', '/'); outer, sep, inner = n.partition('$')
    if outer.startswith('android/support/annotation/'): new = 'androidx/annotation/' + outer[len('android/support/annotation/'):]
    elif outer in MAP: new = MAP[outer]
    else: unmapped.add(outer); return m.group(0)
    new += sep + inner
    return (new.replace('/', '.') if dotted else new).encode()
def rewrite_class(b):
    out = io.BytesIO(); out.write(b[:10]); n = struct.unpack('>H', b[8:10])[0]; i = 10; k = 1
    while k < n:
        t = b[i]
        if t == 1:
            L = struct.unpack('>H', b[i+1:i+3])[0]; s = NAME.sub(map_name, b[i+3:i+3+L])
            out.write(bytes([1]) + struct.pack('>H', len(s)) + s); i += 3 + L
        else:
            size = {3:5,4:5,5:9,6:9,7:3,8:3,9:5,10:5,11:5,12:5,15:4,16:3,17:5,18:5,19:3,20:3}[t]
            out.write(b[i:i+size]); i += size
            if t in (5, 6): k += 1
        k += 1
    out.write(b[i:]); return out.getvalue()
def jetify(libdir):
    jar = os.path.join(libdir, 'classes.jar')
    zin = zipfile.ZipFile(jar); names = zin.namelist()
    if any(x.startswith('android/support/') for x in names): return 0   # defines support classes itself (core)
    changed = 0; buf = io.BytesIO(); zout = zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED)
    for e in zin.infolist():
        d = zin.read(e.filename)
        if e.filename.endswith('.class') and NAME.search(d):
            d2 = rewrite_class(d); changed += d2 != d; d = d2
        zout.writestr(e, d)
    zout.close(); zin.close()
    if changed: open(jar, 'wb').write(buf.getvalue())
    for root, _, fs in os.walk(os.path.join(libdir, 'res')):
        for f in fs:
            if f.endswith('.xml'):
                p = os.path.join(root, f); t = open(p, 'rb').read(); t2 = NAME.sub(map_name, t)
                if t2 != t: open(p, 'wb').write(t2); changed += 1
    return changed
if __name__ == '__main__':
    for top in sys.argv[1:]:
        for lib in sorted(os.listdir(top)):
            c = jetify(os.path.join(top, lib))
            if c: print(f'jetified {lib}: {c} files')
    if unmapped: print('unmapped:', ' '.join(sorted(unmapped)))
