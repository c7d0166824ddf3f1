#!/bin/sh
# Builds the JNI library effects2 (src/main/c) for this machine into target/native.
set -e
JDK=$(dirname $(dirname $(readlink -f $(which javac))))
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o target/native/libeffects2.so src/main/c/*.c
