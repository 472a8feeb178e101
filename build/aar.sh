#!/bin/bash
# Helper for the Maven build; run from a module's basedir after dependency:copy-dependencies
# (includeTypes=aar, useSubDirectoryPerScope=true, outputDirectory=target/aars).
#   aar.sh classes      unpack classes.jar (+ libs/*.jar) of every AAR into target/classes   (module "aars")
#   aar.sh app PKG      the app's sources less build/pending.txt -> target/app-src;
#                       test-scoped AARs -> target/test-classes; other AARs' res/ -> aapt: R.java for PKG, for
#                       com.xing.commonbase and for every library (from its R.txt), target/resources.ap_,
#                       Robolectric's test_config.properties
set -euo pipefail
T=$PWD/target; mode=$1
unpack() { # $1 aar  -> unzipped dir in target/aar/<name>; aapt(v1)-compatible res/
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ]; then
    mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ]; then # aapt v1 rejects aapt2-era syntax: <id name=/>, format= on android: attrs, forward @id refs
      find "$d/res" -path "$d/res/values*" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:\([^"]*\)"/<attr name="android:\1"/g' {} +
      find "$d/res" -name '*.xml' ! -path "$d/res/values*" -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.done"
  fi
  echo "$d"
}
classes() { # $1 unzipped aar dir, $2 output dir
  mkdir -p "$2"; for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done; return 0
}
if [ "$mode" = classes ]; then
  for aar in "$T"/aars/*/*.aar; do classes "$(unpack "$aar")" "$T/classes"; done; exit 0
fi
PKG=$2; res=(-S src/main/res); libs=()
# sources: everything under src/main/java but the files that build/pending.txt still leaves out
rm -rf "$T/app-src"; mkdir -p "$T/app-src"; cp -r src/main/java/. "$T/app-src/"
{ grep -v '^\s*\(#\|$\)' build/pending.txt || true; } | sed 's|^src/main/java/||' | while read -r f; do rm -f "$T/app-src/$f"; done
[ -d stubs/res ] && res+=(-S stubs/res)
for aar in "$T"/aars/*/*.aar; do
  d=$(unpack "$aar")
  if [[ $aar == */test/* ]]; then classes "$d" "$T/test-classes"; continue; fi # test-only AARs: classes only
  [ -d "$d/res" ] && res+=(-S "$d/res"); [ -s "$d/R.txt" ] && libs+=("$d")
done
R=$T/generated-sources/r; rm -rf "$R"; mkdir -p "$R" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.xing.commonbase -J "$R" --output-text-symbols "$T" -F "$T/resources.ap_"
lib_r() { # $1 package, $2 its symbols as R.txt lines: its R.java with only those symbols, with the app's final ids (like AGP)
  mkdir -p "$R/${1//.//}"
  awk -v pkg="$1" 'NR==FNR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2" "$3]=v; next }
    ($2" "$3) in val { body[$2]=body[$2] "    public static final " $1 " " $3 " = " val[$2" "$3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]; print "}" }' \
    "$T/R.txt" "$2" > "$R/${1//.//}/R.java"
}
for d in "${libs[@]}"; do lib_r "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" "$d/R.txt"; done
# stubs/ replacements that use stubs/res: the symbols their compile-time R.java (non-final fields) declares
for r in $(find stubs/src/main/java -name R.java); do
  awk '/class [a-z_]+ *\{/ { t=$0; sub(/ *\{.*/, "", t); sub(/.* /, "", t) } /static int [A-Za-z0-9_]+;/ { n=$NF; sub(/;/, "", n); print "int " t " " n " 0" }' "$r" > "$T/stub-R.txt"
  lib_r "$(sed -n 's/^package \(.*\);/\1/p' "$r")" "$T/stub-R.txt"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
