/* Obfuscated name of mozilla.components.feature.tabs.TabsUseCases.AddNewTabUseCase, as the app's compiled code calls it. */
package x.a.a.j.a

typealias a_2 = mozilla.components.feature.tabs.TabsUseCases.AddNewTabUseCase
