/* Obfuscated name of mozilla.components.feature.session.SessionUseCases.LoadUrlUseCase, as the app's compiled code calls it. */
package x.a.a.h.d

typealias i = mozilla.components.feature.session.SessionUseCases.LoadUrlUseCase
