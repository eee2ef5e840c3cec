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
}
