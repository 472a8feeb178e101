/*
 * Stores a three-item string list under one key of a HashMap and prints the map's toString text to
 * standard output.
 */
package com.galvilor.guomindoctor

fun main() {

    var mm = HashMap<String, String?>()
    mm.put("asdfasfd", "asfdasfd")

    var map = HashMap<String, Any?>()
    var list = ArrayList<String>()
    list.add("asdfasdfadsf");
    list.add("asdfasdfadsf");
    list.add("asdfasdfadsf");
    map["warehouseCode"] = list

    var asdf = map.toString()
    print(asdf)

}
