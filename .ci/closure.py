#!/usr/bin/env python3
"""Compiling in steps: finds the largest set of main sources that compiles on its own (closed under references)
and writes the rest into pom.xml's compiler <excludes> (between the 'excludes:begin/end' markers).
Needs `mvn generate-sources` and `mvn dependency:build-classpath -Dmdep.outputFile=target/javac-all.cp` run first."""
import os, re, subprocess, sys, tempfile

os.chdir(subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True).stdout.strip())
ROOTS = ["src/main/java", "stubs/java"]
cp = "target/classes:" + open("target/javac-all.cp").read().strip()
gen = [os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources") for f in fs if f.endswith(".java")]
files = sorted(os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
keep = set(files)
out = tempfile.mkdtemp()
while True:
    with open(out + "/files", "w") as f:
        f.write("\n".join(sorted(keep) + gen))
    log = subprocess.run(["javac", "-d", out + "/classes", "-cp", cp, "-encoding", "UTF-8", "-proc:none", "-nowarn",
                          "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "@" + out + "/files"],
                         capture_output=True, text=True).stderr
    bad = {m for m in re.findall(r"^(\S+\.java):\d+: error:", log, re.M)} & keep
    print(f"{len(keep)} files, {len(bad)} with errors", file=sys.stderr)
    if not bad:
        break
    keep -= bad
excluded = [f for f in files if f not in keep]
rel = [f.split("/java/", 1)[1] for f in excluded]
block = "".join(f"            <exclude>{p}</exclude>\n" for p in sorted(set(rel)))
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- excludes:begin -->\n).*?(\s*<!-- excludes:end -->)", lambda m: m.group(1) + block.rstrip("\n") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"in the build: {len(keep)} files; excluded: {len(excluded)}")
