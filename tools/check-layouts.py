#!/usr/bin/env python3
"""Lists layouts whose views have no order: a LinearLayout of several shown children with no
orientation, a match_parent child ahead of others along a LinearLayout (the ones after it get 0 px),
and three or more shown children with no place in a FrameLayout, RelativeLayout or ConstraintLayout.

  python3 tools/check-layouts.py [src/main/res/layout]
"""
import glob, os, sys, xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
SIZE = {'width', 'height', 'weight', 'gravity'}


def kind(element):
    return element.tag.split('.')[-1]


def placed(group, child):
    if group.endswith('ConstraintLayout'):
        return any(k.startswith(APP + 'layout_constraint') for k in child.attrib)
    if group.endswith('FrameLayout'):
        return A + 'layout_gravity' in child.attrib or any(k.startswith(A + 'layout_margin') for k in child.attrib)
    return any(k.startswith(A + 'layout_') and not k[len(A) + 7:].startswith('margin') and k[len(A) + 7:] not in SIZE
               for k in child.attrib)


def laid_out(element):
    """The element and its children, save those under a view that starts hidden (gone)."""
    yield element
    for child in element:
        if child.get(A + 'visibility') != 'gone':
            yield from laid_out(child)


def faults(path):
    for element in laid_out(ET.parse(path).getroot()):
        group = kind(element)
        shown = [c for c in element if kind(c) != 'requestFocus' and c.get(A + 'visibility') != 'gone']
        name = element.get(A + 'id', '')
        if group.endswith('LinearLayout') and 'Compat' not in group:
            orientation = element.get(A + 'orientation')
            if orientation is None and len(shown) > 1:
                yield '%s %s: %d children, no orientation' % (group, name, len(shown))
            along = A + ('layout_height' if orientation == 'vertical' else 'layout_width')
            for child in shown[:-1]:
                if child.get(along) in ('match_parent', 'fill_parent') and child.get(A + 'layout_weight') is None:
                    yield '%s %s: %s %s is match_parent ahead of others' % (group, name, kind(child), child.get(A + 'id', ''))
                    break
        elif group.endswith(('FrameLayout', 'RelativeLayout', 'ConstraintLayout')):
            loose = [c for c in shown if not placed(group, c)]
            if len(loose) >= 3:
                yield '%s %s: %d children with no place' % (group, name, len(loose))


for path in sorted(glob.glob(os.path.join(sys.argv[1] if len(sys.argv) > 1 else 'src/main/res/layout', '*.xml'))):
    for fault in faults(path):
        print('%s: %s' % (os.path.basename(path), fault))
