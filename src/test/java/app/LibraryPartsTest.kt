package app

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultObserver
import app.activityresult.ActivityResultRegistry
import app.activityresult.IntentSenderRequest
import app.activityresult.RegistryLauncher
import app.config.ScanConfig
import app.extras.CopiedExtras
import app.extras.EmptyExtras
import app.extras.ExtrasBase
import com.valtevik.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun <T> Parcelable.roundTrip(creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** Registry whose launches are recorded, or fail while [failing]. */
    private class Registry : ActivityResultRegistry() {
        val launched = ArrayList<Pair<Int, Any?>>()
        var failing = false

        override fun onLaunch(requestCode: Int, contract: ActivityResultContract<*, *>, input: Any?) {
            if (failing) throw IllegalStateException("no activity")
            launched.add(requestCode to input)
        }
    }

    @Test
    fun resultsAndRequestsComeBackFromAParcel() {
        val result = ActivityResult(Intent("done").putExtra("n", 3), -1).roundTrip(ActivityResult.CREATOR)
        assertEquals(-1, result.resultCode)
        assertEquals("done", result.data.action)
        assertEquals(3, result.data.getIntExtra("n", 0))
        assertNull(ActivityResult(null, 0).roundTrip(ActivityResult.CREATOR).data)

        // Robolectric's IntentSender has no binder to write, so the sender stays null here.
        val request = IntentSenderRequest(null, Intent("fill"), 4, 2).roundTrip(IntentSenderRequest.CREATOR)
        assertEquals("fill", request.fillInIntent.action)
        assertEquals(4 to 2, request.flagMask to request.flagValues)
        assertNull(IntentSenderRequest(null, null, 0, 0).roundTrip(IntentSenderRequest.CREATOR).fillInIntent)

        assertEquals("ActivityResult{resultCode=RESULT_OK, data=null}", ActivityResult(null, -1).toString())
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", ActivityResult(null, 0).toString())
        assertEquals("ActivityResult{resultCode=5, data=null}", ActivityResult(null, 5).toString())
    }

    @Test
    fun launcherUsesTheKeysRequestCodeAndLeavesNoKeyWhenTheLaunchFails() {
        val registry = Registry()
        val contract = ActivityResultContracts.StartActivityForResult()
        assertThrows(IllegalStateException::class.java) { RegistryLauncher(registry, "k", contract, 0).launch(Intent("x")) }
        registry.keyToRequestCode["k"] = 7
        val input = Intent("x")
        RegistryLauncher(registry, "k", contract, 0).launch(input)
        assertEquals(listOf(7 to input), registry.launched)
        assertEquals(listOf("k"), registry.launchedKeys)

        registry.launchedKeys.clear()
        registry.failing = true
        assertThrows(IllegalStateException::class.java) { RegistryLauncher(registry, "k", contract, 1).launch(input) }
        assertTrue(registry.launchedKeys.isEmpty())
    }

    @Test
    fun observerDeliversHeldResultsOnStartAndLetsGoOnStopAndDestroy() {
        val registry = Registry()
        registry.keyToRequestCode["k"] = 7
        registry.parsedPendingResults["k"] = "held"
        registry.pendingResults.putParcelable("k", ActivityResult(Intent("back"), -1))
        val received = ArrayList<Any?>()
        val owner = object : LifecycleOwner {
            val registryOfOwner = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registryOfOwner
        }
        owner.registryOfOwner.addObserver(ActivityResultObserver(registry, "k", { received.add(it) }, ActivityResultContracts.StartActivityForResult()))

        owner.registryOfOwner.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(registry.keyToCallback.containsKey("k"))
        assertEquals("held", received[0])
        val parsed = received[1] as androidx.activity.result.ActivityResult
        assertEquals(-1 to "back", parsed.resultCode to parsed.data!!.action)
        assertFalse(registry.parsedPendingResults.containsKey("k") || registry.pendingResults.containsKey("k"))

        owner.registryOfOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertFalse(registry.keyToCallback.containsKey("k"))
        assertTrue(registry.keyToRequestCode.containsKey("k"))
        owner.registryOfOwner.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(2, received.size)
        owner.registryOfOwner.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertFalse(registry.keyToCallback.containsKey("k") || registry.keyToRequestCode.containsKey("k"))
    }

    @Test
    fun scanConfigFallsBackForItsAttributesAndTakesTheDensity() {
        val config = ScanConfig(ContextThemeWrapper(app, R.style.Theme_ValteVik))
        assertFalse(config.enabled)
        assertEquals(listOf(0, 0, 0), listOf(config.timeoutMs, config.retryCount, config.maxItems))
        assertEquals(app.resources.displayMetrics.density, config.pixelDensity)
    }

    @Test
    fun copiedExtrasHoldTheirOwnCopy() {
        val source = CopiedExtras(0)
        source.map["a"] = 1
        val copy = CopiedExtras(source)
        copy.map["b"] = 2
        source.map.remove("a")
        assertEquals(mapOf<Any, Any>("a" to 1, "b" to 2), copy.map)
        assertTrue(source.map.isEmpty() && EmptyExtras.INSTANCE.map.isEmpty())
        assertThrows(NullPointerException::class.java) { CopiedExtras(null as ExtrasBase?) }
    }
}
