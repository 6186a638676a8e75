package com.my.adpoymer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.my.adpoymer.model.AdModel
import com.my.adpoymer.model.PriceEntry
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The mediation host's part, as the tests and the example play it. */
object AdHost {
    const val ADX = "com.my.adpoymer.adapter.csj.adx."

    /** A custom adapter created by its class name, as the host does. */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(simpleName: String): T =
        Class.forName(ADX + simpleName).getDeclaredConstructor().newInstance() as T

    /** The ad library's own init, as the host runs it first: it sets up the image loader the templates use. */
    fun initAdx(activity: Activity): MediationCustomInitLoader {
        val init = create<MediationCustomInitLoader>("AdxCustomerInit")
        init.initializeADN(activity, MediationCustomInitConfig("adx-app"), emptyMap())
        await("init") { init.isInit }
        return init
    }

    /** A GDT, KS or JD adapter by its class name under adapter/csj, e.g. "gdt.GdtCustomerSplash". */
    @Suppress("UNCHECKED_CAST")
    fun <T> network(name: String): T =
        Class.forName("com.my.adpoymer.adapter.csj.$name").getDeclaredConstructor().newInstance() as T

    /** The console settings of a network slot: the adapter JSON and the network's slot id. */
    fun service(appid: String, type: Int, drawtype: Int, pd: Int, slotId: String) =
        MediationCustomServiceConfig("{\"appid\":\"$appid\",\"type\":$type,\"drawtype\":$drawtype,\"pd\":$pd}", slotId)

    fun config(code: String) = AdModel.SlotConfig().apply {
        posId = code
        adCode = code
        userId = "user-7"
        rewardName = "金币"
        rewardAmount = 30
        setExpressSize(320, 200)
    }

    fun slot(config: AdModel.SlotConfig?, prices: PriceEntry?, bannerLayout: ViewGroup? = null): AdSlot {
        val extras = MediationAdSlot.Builder()
        config?.let { extras.setExtraObject("config", it) }
        prices?.let { extras.setExtraObject("prices", it) }
        bannerLayout?.let { extras.setExtraObject("bannerLayout", it) }
        return AdSlot.Builder().setCodeId("host-slot").setMediationAdSlot(extras.build()).build()
    }

    fun service(slotId: String) = MediationCustomServiceConfig("{\"appid\":\"adx-app\",\"drawtype\":1}", slotId)

    /** Runs the main looper (its clock 10 ms a step) until the condition holds. */
    fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** A user's tap: not within half a second of the last one (the views drop double taps). */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
