/* Obfuscated name of mozilla.components.feature.session.SessionUseCases.DefaultLoadUrlUseCase, as the app's compiled code calls it. */
package r.a.c.i.b

typealias c = mozilla.components.feature.session.SessionUseCases.DefaultLoadUrlUseCase
