package com.preference.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import appcontext.AppContextHolder

/**
 * Holds the application context from process start: the system creates this provider (declared in
 * the manifest) before Application.onCreate, so code that runs before any activity (the
 * MainActivity companion's "castapp" preferences) can reach it. Where no provider was created
 * (a test host), the context the Application published (AppContextHolder) is used. It serves no data.
 */
class PreferenceProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        providerContext = context?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private var providerContext: Context? = null

        /** The application context: the provider's, else the one the Application published. */
        val context: Context?
            get() = providerContext ?: AppContextHolder.appContext
    }
}
