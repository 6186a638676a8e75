/* Obfuscated name of mozilla.components.browser.state.action.EngineAction.LoadUrlAction, as the app's compiled code calls it. */
package r.a.a.i.a.g

typealias i = mozilla.components.browser.state.action.EngineAction.LoadUrlAction
