package app.browser.main.data

/** What the home screen's parts share through HomeActivity.homeDependenciesOf. */
class HomeDependencies
