#!/usr/bin/env python3
"""Keeps build-excludes.txt at the files that do not compile yet.

  python3 tools/excludes.py [--retry]   run `mvn compile`; add each source file that a compiler reports an
                                        error in to build-excludes.txt; repeat until the build passes.
  --retry first empties the list (every file tried again), so files that compile now come back in; only the files
          that were listed are listed again.
"""
import os, re, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
lst = os.path.join(top, "build-excludes.txt")
gen = os.path.join(top, "target", "generated-sources", "app") + os.sep
err = re.compile(r"^\[ERROR\] (?:file:)?(" + re.escape(gen) + r"\S+?\.(?:kt|java))")

def read():
    return set(l.strip() for l in open(lst) if l.strip()) if os.path.exists(lst) else set()

def write(paths):
    with open(lst, "w") as f:
        f.writelines(p + "\n" for p in sorted(paths))

retry = read() if "--retry" in sys.argv else None
if retry is not None:
    write(set())
for round_ in range(1, 100):
    run = subprocess.run(["mvn", "-B", "-q", "-o", "compile"], cwd=top, capture_output=True, text=True)
    if run.returncode == 0:
        print(f"round {round_}: build passes; {len(read())} files excluded")
        break
    bad = {m.group(1)[len(gen):] for m in map(err.match, run.stdout.splitlines()) if m}
    bad = {p for p in bad if os.path.exists(os.path.join(top, "src", "main", "java", p))}
    if retry is not None:  # only files that were out go out again (an in-build file's error comes from one of them)
        bad &= retry
    if not bad:
        sys.exit("build fails, but names no source file:\n" + run.stdout[-4000:])
    write(read() | bad)
    print(f"round {round_}: {len(bad)} more files excluded", flush=True)
