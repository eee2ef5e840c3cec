package app.core.ids

import storage.LocalStorageManager

 class ExtendedAppConfig(
     appPrefs: AppPrefs,
     tenantsPrefs: LocalStorageManager,
) : TenantsAppConfig(appPrefs, tenantsPrefs) {
     /**
      * Adds one action type to the list the parent returns.
      */
     override fun getActionTypes(): MutableList<String> {
         return super.getActionTypes().also { it.add("external_website") }
     }

     override fun isExternalContentEnabled(): Boolean = true

     /** The tenant config names no text for content that is not available: the dialog shows none. */
     fun unavailableMessage(): String = ""
}
