/* Obfuscated name of mozilla.components.feature.media.service.AbstractMediaService, as the app's compiled code calls it. */
package x.a.a.f.e

typealias a = mozilla.components.feature.media.service.AbstractMediaService
