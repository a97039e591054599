#!/usr/bin/env python3
"""Scratch compile: compiles src/main/java, src/pending/java and stubs/ together into a scratch
folder, lists the errors per file and counts them per part of ../shared/PARTS.md.

  python3 tools/scratch-compile.py                 errors per file, counts per part
  python3 tools/scratch-compile.py --part NAME     only the files of one part (with its errors)
  python3 tools/scratch-compile.py --settle        git mv into src/main/java every pending file
                                                   that compiles with what is there, until it settles
"""
import argparse, collections, os, re, subprocess, sys, tempfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN, PENDING, STUBS = "src/main/java", "src/pending/java", "stubs"
R_DIR = "target/generated-sources/r"

# (part, regular expression on the path below the source root); the first match wins.
PARTS = [
    ("sdk-family", r"com/cn21/sdk/family/"),
    ("sdk-corp-ecloud-gateway", r"com/cn21/sdk/"),
    ("account-and-small-libs", r"cn/com/chinatelecom/|etrans/|org/lasque/"
     r"|com/(obvetor|elrario|cyrovio|jaltatia|mibevan|midadex|renvavan|company|dratelor)/"
     r"|com/cn21/(a|b|cache|cn21log|lib|okjsbridge|transfer|ui|smartphotosdk|sharefileserver"
     r"|pluginframework|hotfix|base|android)/"),
    ("push-and-apm", r"com/cn21/(push|ued)/"),
    ("devices-camera", r"com/cn21/yj/(device|monitor|app)/"),
    ("devices-other", r"com/cn21/(yj|yjdevice|yjwificonfig|ijkplayer)/|com/ct/|com/selvenex/"),
    ("ecloud-foundation", r"com/cn21/ecloud/(base|utils|bean|login|log|diagnostics|task|cache|db"
     r"|database|errorcode|export|businesscomp|contacts|device|transform|image|pim)/"
     r"|com/cn21/ecloud/[^/]+\.java$"),
    ("ecloud-data", r"com/cn21/ecloud/(analysis|netapi|transfer|api)/"),
    ("ecloud-ui-common", r"com/cn21/ecloud/(ui|common)/"),
    ("ecloud-services", r"com/cn21/ecloud/(service|album|notifycation|smartalbum|smartphoto"
     r"|throwscreen|zxing)/"),
    ("ecloud-filemanage", r"com/cn21/ecloud/filemanage/"),
    ("ecloud-home", r"com/cn21/ecloud/home/"),
    ("ecloud-corp-domain", r"com/cn21/ecloud/(corp|domain)/"),
    ("ecloud-cloudbackup-api", r"com/cn21/ecloud/cloudbackup/(api|task|util|content|reciver)/"
     r"|com/cn21/ecloud/cloudbackup/[^/]+\.java$"),
    ("ecloud-cloudbackup-ui", r"com/cn21/ecloud/cloudbackup/"),
    ("ecloud-activity-fragment", r"com/cn21/ecloud/activity/fragment/"),
    ("ecloud-activity-subfolders", r"com/cn21/ecloud/activity/[^/]+/"),
    ("ecloud-activity-a-f", r"com/cn21/ecloud/activity/[A-F][^/]*\.java$"),
    ("ecloud-activity-g-o", r"com/cn21/ecloud/activity/[G-O][^/]*\.java$"),
    ("ecloud-activity-p-z", r"com/cn21/ecloud/activity/[P-Z][^/]*\.java$"),
]


def part_of(path):
    for root in (MAIN, PENDING, STUBS):
        if path.startswith(root + "/"):
            path = path[len(root) + 1:]
            break
    for name, rx in PARTS:
        if re.match(r"(%s)" % rx, path):
            return name
    return "(other)"


def sh(*cmd):
    return subprocess.run(cmd, cwd=BASE, capture_output=True, text=True)


def classpath():
    """The build's compile class path: served jars, android-all, and the unpacked AAR classes."""
    cp_file = os.path.join(BASE, "target/classpath.txt")
    pom = os.path.join(BASE, "pom.xml")
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(pom):
        r = sh("mvn", "-q", "-B", "generate-sources", "dependency:build-classpath",
               "-Dmdep.outputFile=target/classpath.txt", "-Dmdep.includeScope=compile")
        if r.returncode:
            sys.exit(r.stdout + r.stderr)
    elif not os.path.isdir(os.path.join(BASE, R_DIR)):
        sh("bash", "tools/aapt.sh")
    entries = open(cp_file).read().strip().split(os.pathsep)
    aar = os.path.join(BASE, "target/aar")
    entries += [os.path.join(aar, d, "jar") for d in sorted(os.listdir(aar))
                if os.path.isdir(os.path.join(aar, d, "jar"))]
    return os.pathsep.join(entries)


def java_files(*roots):
    out = []
    for root in roots:
        for d, _, files in os.walk(os.path.join(BASE, root)):
            out += [os.path.relpath(os.path.join(d, f), BASE) for f in files if f.endswith(".java")]
    return sorted(out)


def compile_files(files, cp):
    """Compiles the files into a scratch folder; returns {file: [error lines]} and loose errors."""
    lombok = [e for e in cp.split(os.pathsep) if "/lombok/" in e]
    with tempfile.TemporaryDirectory() as out, tempfile.NamedTemporaryFile("w", suffix=".txt") as lst:
        lst.write("\n".join(files))
        lst.flush()
        r = sh("javac", "-J-Xmx8g", "-d", out, "-cp", cp, "-processorpath", os.pathsep.join(lombok),
               "-encoding", "UTF-8", "-source", "8", "-target", "8", "-nowarn", "-Xlint:none",
               "-Xmaxerrs", "1000000", "-implicit:none", "-XDshould-stop.ifError=FLOW", "@" + lst.name)
    errors, loose = collections.defaultdict(list), []
    last = None
    for line in r.stderr.splitlines():
        m = re.match(r"(/\S+?\.java|\S+?\.java):(\d+): error: (.*)", line)
        if m:
            last = errors[os.path.relpath(os.path.join(BASE, m.group(1)), BASE)]
            last.append(m.group(2) + ": " + m.group(3))
        elif last is not None and line.startswith("  symbol:"):
            last[-1] += " (" + line.strip() + ")"
        elif line.startswith("error:"):
            loose.append(line)
    return errors, loose


def settle(cp):
    candidates = set(java_files(PENDING))
    main = java_files(MAIN, STUBS, R_DIR)
    errors, _ = compile_files(main + sorted(candidates), cp)
    candidates -= set(errors)
    while True:
        errors, loose = compile_files(main + sorted(candidates), cp)
        bad = candidates & set(errors)
        if not bad:
            if errors or loose:
                print("src/main/java itself does not compile:", *list(errors)[:20], *loose[:20], sep="\n")
                return
            break
        candidates -= bad
    for f in sorted(candidates):
        dest = MAIN + f[len(PENDING):]
        os.makedirs(os.path.join(BASE, os.path.dirname(dest)), exist_ok=True)
        sh("git", "mv", f, dest)
    print("moved into %s: %d files" % (MAIN, len(candidates)))


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument("--part", help="list only the files of this part")
    ap.add_argument("--settle", action="store_true", help="move what compiles into src/main/java")
    ap.add_argument("--quiet", action="store_true", help="counts only")
    args = ap.parse_args()
    cp = classpath()
    if args.settle:
        return settle(cp)
    files = java_files(MAIN, PENDING, STUBS, R_DIR)
    errors, loose = compile_files(files, cp)
    per_part = collections.Counter()
    bad_files = collections.Counter()
    for f, errs in sorted(errors.items()):
        part = part_of(f)
        per_part[part] += len(errs)
        bad_files[part] += 1
        if not args.quiet and (args.part is None or args.part == part):
            print("%s (%d)" % (f, len(errs)))
            for e in errs:
                print("    " + e)
    for e in loose:
        print(e)
    total = collections.Counter(part_of(f) for f in files)
    print("\n%-28s %8s %12s %8s" % ("part", "errors", "bad files", "files"))
    for name in [p for p, _ in PARTS] + ["(other)"]:
        if total[name]:
            print("%-28s %8d %12d %8d" % (name, per_part[name], bad_files[name], total[name]))
    print("%-28s %8d %12d %8d" % ("all", sum(per_part.values()), len(errors), len(files)))


if __name__ == "__main__":
    main()
