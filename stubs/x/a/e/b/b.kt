/* Obfuscated name of mozilla.components.lib.publicsuffixlist.PublicSuffixList, as the app's compiled code calls it. */
package x.a.e.b

typealias b = mozilla.components.lib.publicsuffixlist.PublicSuffixList
