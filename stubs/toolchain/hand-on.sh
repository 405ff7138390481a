#!/bin/sh
# Stand-in for a program of a downloaded language environment (clang, clang++, clang-format,
# python, javac; garvira, the C/C++ language server, is clangd): hands on to this machine's
# program of the same name, found on PATH without the environment's own bin directory. The
# Android sysroot and target options name the environment's placeholder tree, so they are left
# out.
self=$(cd "$(dirname "$0")" && pwd)
name=$(basename "$0")
PATH=$(printf '%s\n' "$PATH" | tr ':' '\n' | grep -vx "$self" | paste -sd: -)
export PATH
case "$name" in
  python) unset PYTHONHOME; exec python3 "$@" ;;
  garvira) exec clangd "$@" ;;
  clang|clang++)
    skip=
    for a in "$@"; do
      shift
      if [ -n "$skip" ]; then skip=; continue; fi
      case "$a" in
        -isysroot|--sysroot|-target) skip=1; continue ;;
        --sysroot=*|--target=*|-fuse-ld=*) continue ;;
      esac
      set -- "$@" "$a"
    done ;;
esac
exec "$name" "$@"
