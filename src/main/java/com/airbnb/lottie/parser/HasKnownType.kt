package com.airbnb.lottie.parser

import s.a.a.d.d.TabDescription
import s.a.d.c.o.ContextType

internal object HasKnownType : (TabDescription) -> Boolean {
  override fun invoke(tab: TabDescription): Boolean {
    // A tab with no value counts as unknown, same as an explicit UNKNOWN context.
    return tab.value() != null && tab.value()!!.context != ContextType.UNKNOWN
  }
}
