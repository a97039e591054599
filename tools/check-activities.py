#!/usr/bin/env python3
"""Opens every activity that the manifest declares through the start runner, each in its own JVM,
and lists those that fail with the first line of their error.

  python3 tools/check-activities.py [-j 4] [--only SUBSTRING] [--extras FILE]

Run `mvn -q -B test-compile` first. FILE holds lines `CLASS<TAB>extras` in the start runner's
extras form, for the activities whose callers pass extras, or `CLASS<TAB>extras<TAB>steps` for those
that their callers open only after these steps from the app's start (a signed-in user): the runner
plays the steps, then opens the activity. Results go to target/check-activities.txt. With
--qualifiers (such as w360dp-h740dp-xhdpi) the screens open on that device; each shown control that is
0 px or off the screen is listed under its screen.
"""
import argparse, concurrent.futures, itertools, os, re, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RUNS = itertools.count(1)
DEVICE = []
CONTROLS = {}


def sh(*cmd):
    return subprocess.run(cmd, cwd=BASE, capture_output=True, text=True)


def test_classpath():
    out = os.path.join(BASE, "target/test-classpath.txt")
    if not os.path.exists(out):
        r = sh("mvn", "-q", "-o", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + out,
               "-Dmdep.includeScope=test")
        if r.returncode:
            sys.exit(r.stdout + r.stderr)
    return os.pathsep.join(["target/test-classes", "target/classes", open(out).read().strip()])


def standin():
    """JVM options for one run: the server stand-in on a loopback address of its own, so that runs
    side by side do not clash, with the hosts file and trust store that the pom gives surefire."""
    n = next(RUNS)
    address = "127.%d.%d.%d" % (100 + os.getpid() % 100, n // 250, n % 250 + 1)
    hosts = os.path.join(BASE, "target/check/hosts-%d-%d" % (os.getpid(), n))
    os.makedirs(os.path.dirname(hosts), exist_ok=True)
    with open(os.path.join(BASE, "stubs/hosts")) as f, open(hosts, "w") as out:
        out.write(re.sub(r"(?m)^127\.0\.0\.1(?=\s)", address, f.read()))
    return ["-Dstandin.address=" + address, "-Djdk.net.hosts.file=" + hosts,
            "-Djavax.net.ssl.trustStore=" + os.path.join(BASE, "stubs/standin/truststore.p12"),
            "-Djavax.net.ssl.trustStorePassword=standin", "-Djavax.net.ssl.trustStoreType=PKCS12"] + DEVICE


def activities():
    manifest = open(os.path.join(BASE, "src/main/AndroidManifest.xml")).read()
    return re.findall(r'<activity[^>]*android:name="([^"]+)"', manifest)


def run(name, extras, cp):
    out = "target/check/" + name
    extras, _, steps = extras.partition("\t")
    start = ["-Dstart.steps=%s;open:%s" % (steps, name), "-Dstart.open.extras=" + extras] if steps else [
        "-Dstart.activity=" + name, "-Dstart.extras=" + extras]
    cmd = ["java", "-Xmx2g", "-Drobolectric.usePreinstrumentedJars=false", "--add-opens", "java.base/java.io=ALL-UNNAMED"] + standin() + start + [
           "-Dstart.out=" + out, "-cp", cp,
           "org.junit.runner.JUnitCore", "com.cn21.ecloud.StartApp"]
    try:
        r = subprocess.run(cmd, cwd=BASE, capture_output=True, text=True, timeout=300)
    except subprocess.TimeoutExpired:
        return name, "timed out"
    controls(r.stdout)
    if r.returncode == 0:
        return name, None
    lines = [l for l in r.stdout.splitlines() if re.match(r"^(\S+(Exception|Error)\b|Caused by:)", l)]
    return name, (lines[-1] if lines else r.stdout.strip().splitlines()[-1:] or ["failed"])[:300]


def run_batch(names, cp):
    """Opens activities without extras in one JVM; returns [(name, error or None)]."""
    cmd = ["java", "-Xmx3g", "-Drobolectric.usePreinstrumentedJars=false", "--add-opens", "java.base/java.io=ALL-UNNAMED"] + standin() + [
           "-Dstart.activity=" + ",".join(names) + ",", "-cp", cp,
           "org.junit.runner.JUnitCore", "com.cn21.ecloud.StartApp"]
    try:
        out = subprocess.run(cmd, cwd=BASE, capture_output=True, text=True, timeout=1200).stdout
    except subprocess.TimeoutExpired as e:
        out = e.stdout.decode() if isinstance(e.stdout, bytes) else (e.stdout or "")
    controls(out)
    seen = {}
    for line in out.splitlines():
        m = re.match(r"check: (ok|FAIL) (\S+)(.*)", line)
        if m:
            seen[m.group(2)] = None if m.group(1) == "ok" else m.group(3).strip()[:300]
    return [(n, seen.get(n, "did not run (the JVM stopped)")) for n in names]


def controls(out):
    for m in re.finditer(r"(?m)^check: control (.*) on (\S+)$", out):
        CONTROLS.setdefault(m.group(2), []).append(m.group(1))


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument("-j", type=int, default=4)
    ap.add_argument("--only", default="")
    ap.add_argument("--extras")
    ap.add_argument("--qualifiers")
    args = ap.parse_args()
    if args.qualifiers:
        DEVICE.append("-Dstart.qualifiers=" + args.qualifiers)
    extras = {}
    if args.extras:
        for line in open(args.extras):
            if "\t" in line:
                k, v = line.rstrip("\n").split("\t", 1)
                extras[k] = v
    cp = test_classpath()
    names = [a for a in activities() if args.only in a]
    failed = []
    plain = [a for a in names if a not in extras]
    batches = [plain[i:i + 25] for i in range(0, len(plain), 25)]
    with concurrent.futures.ThreadPoolExecutor(args.j) as pool:
        results = [r for batch in pool.map(lambda b: run_batch(b, cp), batches) for r in batch]
        results += list(pool.map(lambda a: run(a, extras[a], cp), [a for a in names if a in extras]))
        for name, error in results:
            print(("ok    " if error is None else "FAIL  ") + name + ("" if error is None else "  " + str(error)),
                  flush=True)
            if error is not None:
                failed.append((name, error))
        for screen, faults in sorted(CONTROLS.items()):
            for fault in sorted(set(faults)):
                print("      %s: %s" % (screen, fault))
    with open(os.path.join(BASE, "target/check-activities.txt"), "w") as f:
        for name, error in failed:
            f.write("%s\t%s\n" % (name, error))
    print("%d of %d open" % (len(names) - len(failed), len(names)))


if __name__ == "__main__":
    main()
