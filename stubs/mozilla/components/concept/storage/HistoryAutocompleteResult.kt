/*
 * Stand-in for Mozilla Android Components' concept-storage HistoryAutocompleteResult (not served
 * here): a history match to complete typed text with. The app's code only names the type.
 */
package mozilla.components.concept.storage

class HistoryAutocompleteResult
