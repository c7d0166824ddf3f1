#!/bin/sh
# Builds the JNI library effects2 (src/main/c) for this machine into target/native.
set -e
JDK=$(dirname $(dirname $(readlink -f $(which javac))))
OUT="${1:-target}"/native; mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$OUT"/libeffects2.so src/main/c/*.c -lm
