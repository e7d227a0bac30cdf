package managers

import androidx.lifecycle.ViewModel
import app.lottie.MultiTypeHolder

/** Survives the activity's re-creation; [holder] keeps its view-model creation extras. */
class ComponentViewModel : ViewModel() {
    val holder = MultiTypeHolder(null, 0)
}
