/*
 * Answers whether the given category is in the store of the repository's consent view model.
 */
package app.consent

class ConsentCheckAction(private val viewModel: LoginRepository) : (String) -> Boolean {

    override fun invoke(category: String): Boolean {

        return viewModel.consentViewModel().run {
            if (category == null) false
            else store.contains(category)
        }

    }
}
