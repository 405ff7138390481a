#!/usr/bin/env bash
# Compiles the whole tree (every .kt and .java under src/main/java, with stubs/java and the
# generated R classes), whatever the compile set holds, less the parts build/left-out.txt names, and writes the compile errors per file,
# per package and in total to target/whole-tree-errors.txt (raw output: target/whole-tree/*.log).
set -uo pipefail
cd "$(dirname "$0")/.."
out=target/whole-tree
rm -rf "$out"; mkdir -p "$out/kotlin" "$out/classes"
mvn -B -q process-sources >"$out/mvn.log" 2>&1 || { echo "mvn process-sources failed: see $out/mvn.log"; exit 1; }
mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$PWD/$out/classpath.txt" >>"$out/mvn.log" 2>&1 \
  || { echo "mvn dependency:build-classpath failed: see $out/mvn.log"; exit 1; }
cp=$(tr ":" "\n" < "$out/classpath.txt" | grep -v "\.xml$" | paste -sd:)
m2=${MAVEN_REPO:-$HOME/.m2/repository}
kv=$(sed -n 's:.*<kotlin.version>\(.*\)</kotlin.version>.*:\1:p' app-pom.xml)
kcp=$(find "$m2/org/jetbrains/kotlin" "$m2/org/jetbrains/intellij" "$m2/org/jetbrains/kotlinx" "$m2/org/jetbrains/annotations" -name '*.jar' \
  \( -path "*/kotlin-compiler/$kv/*" -o -path "*/kotlin-compiler-embeddable/$kv/*" -o -path "*/kotlin-stdlib/$kv/*" -o -path "*/kotlin-script-runtime/$kv/*" \
     -o -path "*/kotlin-reflect/*" -o -path "*/kotlin-daemon-embeddable/$kv/*" -o -path "*/trove4j/*" \
     -o -path "*/kotlinx-coroutines-core-jvm/*" -o -path "*/org/jetbrains/annotations/13.0/*" \) | sort -r | awk -F/ '!seen[$(NF-2)]++' | paste -sd:)
roots=src/main/java:stubs/java:target/generated-sources/r
left_out=$(grep -v '^#' build/left-out.txt | sed 's#^#src/main/java/#' | paste -sd'|')
keep() { grep -vE "^(${left_out})(/|$)" || true; }
find src/main/java stubs/java -name '*.kt' | keep > "$out/kotlin-files.txt"
# Kotlin writes no classes while any file has an error, so the files with errors are left out of
# further passes (their errors stay counted from the first pass) until the rest compiles for javac.
kotlinc() { java -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xskip-metadata-version-check \
    -cp "$cp" -Xjava-source-roots="${roots//:/,}" -Xnullability-annotations=@android.annotation:warn -d "$out/kotlin" @"$1" >"$2" 2>&1; }
if [ -s "$out/kotlin-files.txt" ]; then
  kotlinc "$out/kotlin-files.txt" "$out/kotlin.log"
  cp "$out/kotlin-files.txt" "$out/kotlin-pass.txt"
  for pass in 2 3 4; do
    bad=$(grep -oE '^[^: ]+\.kt:[0-9]+:[0-9]+: error' "$out/kotlin.pass.log" 2>/dev/null "$out/kotlin.log" | sed -E 's/^[^:]*log://; s/:[0-9]+:[0-9]+: error//' | sort -u)
    [ -z "$bad" ] && break
    grep -vxFf <(echo "$bad") "$out/kotlin-pass.txt" > "$out/kotlin-pass.next"; mv "$out/kotlin-pass.next" "$out/kotlin-pass.txt"
    rm -rf "$out/kotlin"; mkdir -p "$out/kotlin"
    kotlinc "$out/kotlin-pass.txt" "$out/kotlin.pass.log"
    grep -q 'error' "$out/kotlin.pass.log" || break
  done
fi
find src/main/java stubs/java target/generated-sources/r -name '*.java' | keep > "$out/java-files.txt"
javac -encoding UTF-8 -nowarn $(for p in api code comp file main model parser tree util; do echo --add-exports=jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED; done) -proc:none -implicit:none -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW \
  -cp "$cp:$out/kotlin" -sourcepath "$roots" -d "$out/classes" @"$out/java-files.txt" >"$out/javac.log" 2>&1
rm -f javac.*.args
python3 - "$out" <<'PY'
import re, sys, collections, os
out = sys.argv[1]
per_file = collections.Counter()
for log, pat in (('kotlin.log', r'^(?:error: )?(?:e: )?(?:file://)?(/?[^:\s]+\.kt):\d+:\d+:? (?:error|e)?:?'), ('kotlin.pass.log', r'^(?:error: )?(?:e: )?(?:file://)?(/?[^:\s]+\.kt):\d+:\d+:? (?:error|e)?:?'),
                 ('javac.log', r'^([^:\s]+\.java):\d+: error:')):
    path = os.path.join(out, log)
    if not os.path.exists(path): continue
    for line in open(path, errors='replace'):
        m = re.match(pat, line)
        if m and ('error' in line or log == 'kotlin.log' and line.startswith('e: ')):
            f = os.path.relpath(m.group(1)) if m.group(1).startswith('/') else m.group(1)
            per_file[f] += 1
per_pkg = collections.Counter()
for f, n in per_file.items():
    per_pkg[os.path.dirname(f).replace('src/main/java/', '', 1)] += n
files = sum(1 for _ in open(os.path.join(out, 'java-files.txt'))) + sum(1 for _ in open(os.path.join(out, 'kotlin-files.txt')))
with open('target/whole-tree-errors.txt', 'w') as w:
    w.write(f'total: {sum(per_file.values())} errors in {len(per_file)} of {files} files, {len(per_pkg)} packages\n\n')
    w.write('per package:\n')
    for p, n in sorted(per_pkg.items(), key=lambda x: (-x[1], x[0])): w.write(f'{n:6d}  {p}\n')
    w.write('\nper file:\n')
    for f, n in sorted(per_file.items(), key=lambda x: (-x[1], x[0])): w.write(f'{n:6d}  {f}\n')
print(open('target/whole-tree-errors.txt').readline().strip())
PY
