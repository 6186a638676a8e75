package app.browser.core.home

import androidx.lifecycle.asFlow
import com.oblevel.browser.data.model.WebSiteBean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import lib.browser.app.AppConfig

/**
 * Body of the recommended-sites flow: the startup config's shortcut sites, now and each time a
 * config arrives. [continuation] is the compiled lambda's slot; callers pass null.
 */
class WebSitesFlowBlock(continuation: Any?) : suspend (FlowCollector<List<WebSiteBean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<WebSiteBean>>) {
        collector.emitAll(AppConfig.appViewModel.shortcuts.asFlow().map { config ->
            config.list.orEmpty().map { WebSiteBean(it.title, it.schema, it.imageUrl.orEmpty()) }
        })
    }
}
