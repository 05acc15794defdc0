package io.openim.android.ouicore.ex

/** A list row keyed by an ID ([key]) with the text it shows ([title]). */
class Title(key: String?) : Ex(key) {
    var title: String? = null
}
