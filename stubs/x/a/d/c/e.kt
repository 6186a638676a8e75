/* Obfuscated name of mozilla.components.concept.engine.Engine, as the app's compiled code calls it. */
package x.a.d.c

typealias e = mozilla.components.concept.engine.Engine
