#!/bin/bash
# Builds our stand-in for the native wdcode library (stubs/wdcode/wdcode.c) for this machine's
# processor into target/native/libwdcode.so, which the tests find through java.library.path.
set -e
cd "$(dirname "$0")/.."
JDK=${JAVA_HOME:-$(dirname "$(readlink -f "$(which javac)")")/..}
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o target/native/libwdcode.so stubs/wdcode/wdcode.c -lpthread
