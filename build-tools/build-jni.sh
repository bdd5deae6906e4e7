#!/usr/bin/env bash
# Builds the native libraries (src/main/jni/<name>/*.c, and the stand-ins under stubs/jni/<name>/*.c ->
# target/native/lib<name>.so) with gcc for the machine it runs on, against the JDK's JNI headers and Debian's
# FFmpeg libraries.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out="$base/target/native"
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for dir in "$base"/src/main/jni/*/ "$base"/stubs/jni/*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  so="$out/lib$name.so"
  if [ -f "$so" ] && [ -z "$(find "$dir" -newer "$so" -type f)" ]; then continue; fi
  gcc -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" -o "$so" "$dir"/*.c \
    $(pkg-config --cflags --libs libavformat libavcodec libavutil libswresample 2>/dev/null || echo -lavformat -lavcodec -lavutil)
  echo "build-jni: $so"
done
