package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that always holds a value, starting with [initial].
 */
class NonNullLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
