#!/usr/bin/env bash
# Builds the stand-ins for what the app downloads or carries natively (see stubs/native and
# stubs/toolchain), for the tests and the start on this machine:
#   target/native: libter.so (pty), libwhole-utils.so (process with pipes), libpbox.so (loader);
#   stubs/content/releases/download/compiler_v1.0 (beside the info JSON files that the content
#   server stand-in serves; git ignores the zips): clang_compiler.zip, python_interpreter.zip,
#   java_compiler.zip, each in the layout the installers expect, whose programs hand on to this
#   machine's clang, clang-format, python3 and javac.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
native=target/native
mkdir -p "$native"
cc=${CC:-cc}
jni=(-I"$jdk/include" -I"$jdk/include/linux")
$cc -O2 -shared -fPIC "${jni[@]}" -o "$native/libter.so" stubs/native/ter.c
$cc -O2 -shared -fPIC "${jni[@]}" -o "$native/libwhole-utils.so" stubs/native/whole-utils.c
$cc -O2 -o "$native/libpbox.so" stubs/native/pbox.c

out=$(pwd)/stubs/content/releases/download/compiler_v1.0
stage=target/toolchain-stage
rm -rf "$stage" "$out"/*.zip
mkdir -p "$out"
tool() { install -D -m 755 stubs/toolchain/hand-on.sh "$stage/$1"; }

c=$stage/clang_compiler/compiler
tool clang_compiler/compiler/bin/clang
tool clang_compiler/compiler/bin/clang++
tool clang_compiler/compiler/bin/clang-format
tool clang_compiler/compiler/bin/garvira
mkdir -p "$c/bin/lld" "$c/lib/clang/14" "$c/ndk-sysroot/usr/include/c++/v1" "$c/ndk-sysroot/usr/lib" \
  "$c/third-library/usr/include" "$c/third-library/usr/lib" "$c/temp" "$stage/clang_compiler/output"
cp stubs/toolchain/compiler_info.json "$c/"

p=$stage/python_interpreter
tool python_interpreter/usr/bin/python
install -D -m 644 stubs/toolchain/py_lsp/main.py "$p/usr/py_lsp/main.py"
install -D -m 644 stubs/toolchain/tkinter/__init__.py "$p/usr/lib/python3.11/tkinter/__init__.py"
mkdir -p "$p/home" "$p/usr/lib/python3.11" "$p/usr/third-modules/lib" "$p/usr/temp_cache"
: > "$p/usr/lib/libpython3.11.so"
# The graphics screen's SDL, Tcl/Tk, FreeType and entry libraries: empty ones that load (the SDL
# stand-in runs the script through python3 itself).
for lib in SDL2 tcl8.6 freetype tk8.6 py_entry; do
  $cc -shared -fPIC -x c -o "$p/usr/third-modules/lib/lib$lib.so" /dev/null
done

tool java_compiler/bin/javac
# Its platform classes (lib/android.jar, the class index of the editor's Java completion): the
# JDK's java and javax packages.
"$jdk/bin/jimage" extract --dir "$stage/boot" --include 'regex:/java\.base/javax?/.*\.class' "$jdk/lib/modules"
mkdir -p "$stage/java_compiler/lib"
(cd "$stage/boot/java.base" && zip -q -r -X ../../java_compiler/lib/android.jar .)

for env in clang_compiler python_interpreter java_compiler; do
  (cd "$stage/$env" && zip -q -r -X "$out/$env.zip" .)
done
