/*
 * Stand-in for Mozilla Android Components' browser-awesomebar BrowserAwesomeBar (not served here):
 * a list that asks every provider for suggestions when the text changes and shows them as rows,
 * highest score first. A tap runs the suggestion's click, a chip its chip click, the arrow hands
 * the suggestion's text to the edit listener, and a long press removes a deletable row.
 */
package mozilla.components.browser.awesomebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import mozilla.components.concept.awesomebar.AwesomeBar

class BrowserAwesomeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private val providers = mutableListOf<AwesomeBar.SuggestionProvider>()
    private val scope = MainScope()
    private var job: Job? = null
    private var editSuggestionListener: ((String) -> Unit)? = null
    private val rows = SuggestionsAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = rows
    }

    fun addProviders(vararg providers: AwesomeBar.SuggestionProvider) {
        this.providers.addAll(providers)
    }

    fun setOnEditSuggestionListener(listener: (String) -> Unit) {
        editSuggestionListener = listener
    }

    /** Asks the providers again for [text]; a newer text cancels the older query. */
    fun onInputChanged(text: String) {
        job?.cancel()
        job = scope.launch(Dispatchers.Main) {
            val suggestions = providers.flatMap { it.onInputChanged(text) }.sortedByDescending { it.score }
            rows.submit(suggestions)
        }
    }

    /** [onInputChanged], under the name the obfuscated callers use. */
    fun b(text: String) = onInputChanged(text)

    private inner class SuggestionsAdapter : Adapter<ViewHolder>() {
        private var items: List<AwesomeBar.Suggestion> = emptyList()

        fun submit(suggestions: List<AwesomeBar.Suggestion>) {
            items = suggestions
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setPadding(24, 16, 24, 16)
            }
            return object : ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val suggestion = items[position]
            val row = holder.itemView as LinearLayout
            row.removeAllViews()
            suggestion.icon?.let { row.addView(ImageView(row.context).apply { setImageBitmap(it) }, 48, 48) }
            val texts = LinearLayout(row.context).apply { orientation = LinearLayout.VERTICAL }
            texts.addView(TextView(row.context).apply { text = suggestion.title })
            suggestion.description?.takeIf { it.isNotEmpty() }?.let { texts.addView(TextView(row.context).apply { text = it }) }
            row.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            suggestion.chips.forEach { chip ->
                row.addView(TextView(row.context).apply {
                    text = chip.title
                    setOnClickListener { suggestion.onChipClicked?.invoke(chip) }
                })
            }
            suggestion.editSuggestion?.let { edit ->
                row.addView(TextView(row.context).apply {
                    text = "↖"
                    setPadding(24, 0, 0, 0)
                    setOnClickListener { editSuggestionListener?.invoke(edit) }
                })
            }
            row.setOnClickListener { suggestion.onSuggestionClicked?.invoke() }
            row.setOnLongClickListener {
                suggestion.provider.isDeletable.also { if (it) suggestion.provider.deleteItem(suggestion.title) }
            }
        }
    }
}
