#!/usr/bin/env bash
# native.sh SRC OUT: builds each SRC/<name>.c into OUT/lib<name>.so, the native stand-ins that the app's
# System.loadLibrary calls find on java.library.path.
set -euo pipefail
src=$1; out=$2
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for c in "$src"/*.c; do
  [ -e "$c" ] || continue
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c"
done
