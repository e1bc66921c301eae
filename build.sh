#!/bin/sh
set -e
mkdir -p target
mcs -target:library -out:target/beltebex.dll src/main/cs/*.cs
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -o target/libjni4net.so stubs/jni4net.c -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    $(pkg-config --cflags --libs mono-2)
mvn -q test
