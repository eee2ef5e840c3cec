/*
 * Applies one consent switch to the repository's consent view model, then either saves the
 * selection or clears its state.
 */
package app.consent

class ConsentToggleAction(private val viewModel: LoginRepository) : (String, Boolean) -> Unit {

    override fun invoke(id: String, isEnabled: Boolean) {
        viewModel.consentViewModel().apply {
            sdk?.updateSDKConsentStatus(id, isEnabled)
            selectedIds.add(id)
            // The id's group, when the mapper knows one, is pointed at the current selected ids.
            idMapper.group(id)?.let { groups[it] = selectedIds }
            refresh()
            // Only an enabled switch saves; a disabled one sets state to false instead.
            if (isEnabled)
                save()
            else
                state.value = false
        }
    }
}
